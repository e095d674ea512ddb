/*
 * Reads phone contacts through a context stored by init, and formats distances and durations as
 * display text.
 */
package com.alrera.companion.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人工具，以及距离、时间的显示文字
 */
public class Utils {
	private static Context context;

	public static class Contact {
		public final String name, number;

		Contact(String name, String number) {
			this.name = name;
			this.number = number;
		}
	}

	public static void init(Context c) {
		// Keeping the application context stops the static field from holding an activity.
		context = c.getApplicationContext();
	}

	/** 手机里有号码的联系人，没有时为空列表 */
	public static List<Contact> getContacts() {
		List<Contact> contacts = new ArrayList<Contact>();
		// The query reads the phone-number table, so a contact with two numbers yields two entries
		// and a contact with no number yields none.
		Cursor cursor = context.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Columns 0 and 1 follow the projection order: name, then number.
				contacts.add(new Contact(cursor.getString(0), cursor.getString(1)));
			}
			cursor.close();
		}
		return contacts;
	}

	/** 不足 1 公里按米显示，否则按公里保留一位小数 */
	public static String getDistanceString(float metres) {
		if (metres < 1000) {
			// The int cast truncates, so 999.9 m shows as 999米.
			return (int) metres + "米";
		}
		// Rounds to one decimal place, so 1260 m becomes 1.26, which shows as 1.3公里.
		return String.format("%.1f公里", metres / 1000);
	}

	/** 不足 1 分钟按秒，不足 1 小时按分钟，否则按小时和分钟 */
	public static String getTimeString(int seconds) {
		if (seconds < 60) {
			return seconds + "秒";
		} else if (seconds < 3600) {
			return seconds / 60 + "分钟";
		}
		// 3725 s gives 3725 / 3600 = 1 hour, and the remaining 125 s give 2 minutes, so it shows
		// 1小时2分钟; leftover seconds are dropped.
		return seconds / 3600 + "小时" + seconds % 3600 / 60 + "分钟";
	}
}
