/*
 * Holds the logged-in user's account record for the UserEntity table, and each field's column name
 * matches its JSON key: token data, profile, score, VIP flag and VIP expiry. The JSON constructor
 * fills the fields through DrabenoEntity and then runs EntityDao.onCreate for this class.
 */
package com.drabeno.entity;

import com.drabeno.basic.DrabenoEntity;
import com.drabeno.basic.DrabenoEntity.FieldInfo;
import com.drabeno.basic.DrabenoEntity.TableInfo;
import com.drabeno.service.db.EntityDao;

import org.json.JSONObject;

/**
 * @功能 登录用户实体类
 */
@TableInfo(tableName = "UserEntity")
public class UserEntity extends DrabenoEntity {

	/** @Fields serialVersionUID : 序列号 */
	private static final long serialVersionUID = 1L;

	/** 用户密匙 **/
	@FieldInfo(fieldName = "access_token", jsonName = "access_token")
	public String access_token;// 类中字段值
	/** 用户邮箱 **/
	@FieldInfo(fieldName = "email", jsonName = "email")
	public String email;// 类中字段值
	/** 用户经验 **/
	@FieldInfo(fieldName = "experience", jsonName = "experience")
	public String experience;// 类中字段值
	/** 密匙过期时间 **/
	@FieldInfo(fieldName = "expires_in", jsonName = "expires_in")
	public String expires_in;// 类中字段值
	/** 登录状态 **/
	@FieldInfo(fieldName = "islogin", jsonName = "islogin")
	public String islogin;// 类中字段值
	/** 用户昵称 **/
	@FieldInfo(fieldName = "nickname", jsonName = "nickname")
	public String nickname;// 类中字段值
	/** 用户积分 **/
	@FieldInfo(fieldName = "score", jsonName = "score")
	public int score;// 类中字段值
	/** 用户ID **/
	@FieldInfo(fieldName = "uid", jsonName = "uid")
	public int uid;// 类中字段值
	/** 用户名称 **/
	@FieldInfo(fieldName = "username", jsonName = "username")
	public String username;// 类中字段值
	/** refresh_token **/
	@FieldInfo(fieldName = "refresh_token", jsonName = "refresh_token")
	public String refresh_token;// 类中字段值
	/** 授权域 **/
	@FieldInfo(fieldName = "scope", jsonName = "scope")
	public String scope;// 类中字段值
	/** 是否VIP **/
	@FieldInfo(fieldName = "isvip", jsonName = "isvip")
	public int isvip;// 类中字段值
	
	/** VIP状态到期时间 **/
	@FieldInfo(fieldName = "overtime", jsonName = "overtime")
	public int overtime;
	
	public UserEntity() {
		// Leaves all fields at their defaults.
		super();
	}

	public UserEntity(JSONObject jo) {
		super(jo);
		// The dao is built from the class alone, with no Context, unlike the dao in
		// DrabenoEntityCollection.fetchData.
		EntityDao<UserEntity> dao = new EntityDao(getClass());
		// onCreate is passed null, and it runs on every JSON construction after the fields are
		// already set.
		dao.onCreate(null);
		// The dao is closed straight away, since it is used only for this one call.
		dao.close();
	}

}
