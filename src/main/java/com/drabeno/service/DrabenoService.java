/*
 * Keeps the logged-in user for the whole process behind a lazily created single instance.
 * getLoginUser loads the newest stored row marked islogin=1 on first use and caches it. logout
 * clears both the cached field and every islogin=1 row. addActivity only appends to a list. The
 * connection callbacks are empty, and onBind returns null, so binding yields no binder.
 */
package com.drabeno.service;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.drabeno.entity.UserEntity;
import com.drabeno.service.db.EntityDao;

import java.util.ArrayList;

public class DrabenoService extends Service implements
		ServiceConnection {

	private static DrabenoService instance = null;

	private DrabenoService() {
	}

	public static synchronized DrabenoService getInstance() {
		if (instance == null) {
			instance = new DrabenoService();
		}

		return instance;
	}

	private ArrayList<Activity> activities = new ArrayList<Activity>();
	private ArrayList<Runnable> loginCallbacks = new ArrayList<Runnable>();
	private ArrayList<Runnable> logoutCallbacks = new ArrayList<Runnable>();

	public void addActivity(Activity a) {
		activities.add(a);
	}

	private UserEntity loginUser = null;
	/**
	 * A cache miss runs a database query for at most one row, ordered by highest id. When no row
	 * exists the method returns null and leaves the field null, so the next call queries the
	 * database again.
	 */
	public UserEntity getLoginUser(Context context) {

		if (loginUser == null) {
			// 从数据库读取
			EntityDao d = new EntityDao(UserEntity.class);
			ArrayList list = d.find("islogin=1", 1, "id desc");
			d.close();
			if (list == null)
				return null;

			if (list.size() < 1) {
				return null;
			}
			loginUser = (UserEntity) list.get(0);
		}

		return loginUser;
	}

	public void setLoginUser(UserEntity u) {
		this.loginUser = u;
	}

	public void logout() {
		DrabenoService.getInstance().setLoginUser(null);
		EntityDao userdao = new EntityDao(UserEntity.class);
		// Deleting every islogin=1 row means a later getLoginUser finds nothing and returns null
		// instead of reloading the old user.
		userdao.delete("islogin=1");
		userdao.close();
		this.loginUser = null;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
