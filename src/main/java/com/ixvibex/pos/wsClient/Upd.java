/*
 * Asks the web service whether a software update exists, sending the installed version and the
 * device identity. The parsed reply goes to an UpdListener on the main thread. C picks the
 * implementation class through the Injector, so a subclass can change the customer module that is
 * sent.
 */
package com.ixvibex.pos.wsClient;

import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.util.Log;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;

import java.lang.reflect.InvocationTargetException;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class Upd {

	public static Upd C() {
		Class implementationClass = Injector.I().getActualClass(Upd.class);
		try {
			// Needs a public no-argument constructor; reflection failures are printed and C
			// returns null.
			return (Upd)implementationClass.getConstructor().newInstance();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return null;
	}

	protected String getCutomerModule() {
		return PosApplication.getInstance().getString(R.string.customer_module);
	}
	
    public interface UpdListener {
        void onUpdCheckDone(UPDresponse res);
    }

    public void check(final UpdListener listener) {

        long versionCode = 0;
		String versionName = "";

		// If the lookup fails, the request is sent with version code 0 and an empty version name.
		try {
			PackageInfo info = PosApplication.getInstance().getPackageManager().getPackageInfo(PosApplication.getInstance().getPackageName(), 0);
			versionName = info.versionName;
			versionCode = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}

		WSApiEndpointInterface apiService = WSComm.getInstance().getService();
		Observable<Response<UPDresponse>> call = apiService.checkUpdate(new UPDrequest(versionCode, versionName, "pos", "rch", getCutomerModule(), Settings.Secure.getString(PosApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID), false));

		// take(1) crea un subscriber che completerà una volta uscito il primo elemento
		call.take(1)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<Response<UPDresponse>>() {
					@Override
					public void call(Response<UPDresponse> res) {
                        if(res.isSuccessful()) {
                            // The listener hears only about successful replies. HTTP errors and
                            // transport failures are only logged, so it is never called for them.
                            if(listener!=null)
                                listener.onUpdCheckDone(res.body());				
                        } else {
                        	Log.d("", "software update error " + res.message());
                		}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
                        // A null localized message is logged as the text null.
                        Log.d("", String.valueOf(throwable.getLocalizedMessage()));
					}
				});
    }

	
}
