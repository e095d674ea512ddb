package com.alrera.companion.utils;

import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.alrera.companion.CPNApplication;
import com.alrera.companion.bean.HistorySeachBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes HistorySeachBean rows through the DbUtils taken from CPNApplication.db once,
 * when this class loads.
 */
public class HistorySearchUtils {
	public static DbUtils db = CPNApplication.db;
	private  List<HistorySeachBean> list = new ArrayList<>();
	private  List<HistorySeachBean> deletList = new ArrayList<>();
	private static final String TAG = "HistorySearchUtils";

	/**
	 * Rows come back newest first (id descending). When more than 20 exist, the oldest rows past
	 * the 20th go to deletList and are deleted before the list is returned. Returns null when findAll returns null. On
	 * DbException it returns whatever list held from before.
	 */
	public List<HistorySeachBean> getHistorySearch() {
		try {
			List<HistorySeachBean> all = db.findAll(Selector.from(HistorySeachBean.class).orderBy("id", true));
			if (all != null) {
				int excess = all.size()-20;
				if (excess > 0) {
					for (int i = 0; i < excess; i++) {
						deletList.add(all.remove(20));
					}
					delete();
					list= all;
				} else {
					list= all;
				}
			} else {
				list = null;
			}
		} catch (DbException e) {
			Log.e(TAG, "no such colum");
			e.printStackTrace();
		}
		return list;
	}

	private void delete() throws DbException {
		 db.deleteAll(deletList);
	}

	/**
	 * Deletes every history row. Returns false only when DbException is thrown.
	 */
	public boolean clear() {
		boolean result = false;
		try {
			db.deleteAll(HistorySeachBean.class);
			result = true;
		} catch (DbException e) {
			result = false;
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * Errors are printed, not rethrown, so callers cannot tell whether the save happened.
	 */
	public static void saveHistory(HistorySeachBean hsb) {
		try {
			db.saveBindingId(hsb);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
