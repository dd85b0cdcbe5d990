/* Stand-in for the image picker's RxPermissions: asks for runtime permissions through a headless fragment and emits whether all were granted. */
package com.lorretec.imageselector.utils.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {

	private static final String TAG = "RxPermissions";

	private final Activity activity;

	public RxPermissions(Activity activity) {
		this.activity = activity;
	}

	public boolean isGranted(String permission) {
		return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
	}

	/** Emits true once when every permission is granted (asking for the missing ones), false otherwise. */
	public Observable<Boolean> request(final String... permissions) {
		boolean all = true;
		for (String permission : permissions) {
			all &= isGranted(permission);
		}
		if (all || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return Observable.just(all);
		}
		FragmentManager fm = activity.getFragmentManager();
		RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
		if (fragment == null) {
			fragment = new RequestFragment();
			fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
			fm.executePendingTransactions();
		}
		PublishSubject<Boolean> subject = PublishSubject.create();
		fragment.ask(permissions, subject);
		return subject;
	}

	public static class RequestFragment extends Fragment {

		private static final int REQUEST = 42;
		private PublishSubject<Boolean> pending;

		void ask(String[] permissions, PublishSubject<Boolean> subject) {
			pending = subject;
			requestPermissions(permissions, REQUEST);
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			if (requestCode != REQUEST || pending == null) {
				return;
			}
			boolean granted = grantResults.length > 0;
			for (int result : grantResults) {
				granted &= result == PackageManager.PERMISSION_GRANTED;
			}
			PublishSubject<Boolean> subject = pending;
			pending = null;
			subject.onNext(granted);
			subject.onComplete();
		}
	}
}
