package be.seldatec.mobile.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import be.seldatec.mobile.activities.MainActivity;

import com.urbanairship.push.PushManager;

/**
 * Opens MainActivity on a tapped push notification, with the alert text in "newAlert", where
 * MainFragment looks for the person it names.
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (PushManager.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Intent launch = new Intent(context, MainActivity.class);
			launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			launch.putExtra("newAlert", intent.getStringExtra(PushManager.EXTRA_ALERT));
			context.startActivity(launch);
		}
	}
}
