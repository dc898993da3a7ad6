/*
 * Maps one book row of the books table: listing data, purchase and download flags, and reading
 * progress. Most fields carry @FieldInfo column names, but slide and isNew carry none.
 * chaptersList is annotated as a parent link to BookChaptersEntity with bid as its inner key.
 * DrabenoEntityCollection.fetchData reads that annotation's outer type and outer key to load the
 * matching chapter rows into the list.
 */
package com.drabeno.entity;

import com.drabeno.basic.DrabenoEntity;
import com.drabeno.basic.DrabenoEntity.FieldInfo;
import com.drabeno.basic.DrabenoEntity.TableInfo;

import org.json.JSONObject;

/**
 * Book rows go to the books table, while their chapters are stored in the chapters table named by
 * BookChaptersEntity.
 */
@TableInfo(tableName = "books")
public class BookStownEntity extends DrabenoEntity{
	
	/** @Fields serialVersionUID : 序列号 */
	private static final long serialVersionUID = 1L;
	/** 小说id **/    
	@FieldInfo(fieldName = "bid")
	public int bid;
	/** 小说名称 **/
	@FieldInfo(fieldName = "bookname")
	public String bookname;
	/** 创建时间 **/
	@FieldInfo(fieldName = "ctime")
	public long ctime;
	/** 最后更新时间 **/
	@FieldInfo(fieldName = "lastupdate")
	public int lastupdate;
	/** 分页信息 **/
	public String slide;
	/** 类型编码 **/
	@FieldInfo(fieldName = "typeid")
	public int typeid;
	/** 总访问次数 **/
	@FieldInfo(fieldName = "allvisit")
	public int allvisit;
	/** 是否下载 **/
	@FieldInfo(fieldName = "isdown")
	public int isdown;
	/** 是否购买 **/
	@FieldInfo(fieldName = "isbuy")
	public int isbuy;
	/** 作者 **/
	@FieldInfo(fieldName = "author")
	public String author;
	/** 简介 **/
	@FieldInfo(fieldName = "intro")
	public String intro;
	/** 封面地址 **/
	@FieldInfo(fieldName = "pic")
	public String pic;
	/** 章节数 **/
	@FieldInfo(fieldName = "chapters")
	public int chapters;
	/** 免费数量 **/
	@FieldInfo(fieldName = "freenum")
	public int freenum;
	/** 大小 **/
	@FieldInfo(fieldName = "size")
	public long size;
	/** 是否加入书架 **/
	@FieldInfo(fieldName = "isAdd")
	public int isAdd;
	/** 是否已更新 **/
	public int isNew;
	/** 完结标志 **/
	@FieldInfo(fieldName = "fullflag")
	public int fullflag;
	/** 最后一章 **/
	@FieldInfo(fieldName = "lastchapter")
	public String lastchapter;
	/** 消费虚拟币 **/
	@FieldInfo(fieldName = "coin")
	public int coin;
	/** 展示章节**/
	
	
	@FieldInfo(fieldName = "chapterId")
	public int chapterId;//类中字段
    /** 阅读时间 **/
    @FieldInfo(fieldName = "readerTime")
    public String readerTime;
    /** 已阅读章节缓存开始 **/
    @FieldInfo(fieldName = "readerChapterBuffBegin")
    public int readerChapterBuffBegin;
    /** 已阅读章节缓存结束 **/
    @FieldInfo(fieldName = "readerChapterBuffEnd")
    public int readerChapterBuffEnd;
    /** 章节信息列表 **/
    @FieldInfo(isParent = true, innerKey = "bid", outerType = BookChaptersEntity.class)
    public DrabenoEntityCollection<BookChaptersEntity> chaptersList = new DrabenoEntityCollection<BookChaptersEntity>();
    
    /**
     * Leaves every field at its Java default, with chaptersList set to the new empty collection
     * from its initializer.
     */
    public BookStownEntity(){}
    
    /**
     * Field values are filled by the DrabenoEntity JSON constructor, and this class adds no
     * parsing of its own.
     */
    public BookStownEntity(JSONObject json){
    	super(json);
    }
}
