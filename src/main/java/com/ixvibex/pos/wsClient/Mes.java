/*
 * Asks the web service for pending software messages, sending the installed app version and the
 * device identity. Any returned messages are shown in a MessagesDialogOnWSRequest on the main
 * thread. Instances come from C, which lets the Injector substitute a subclass that can override
 * the customer module string.
 */
package com.ixvibex.pos.wsClient;

import android.content.Context;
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

public class Mes {

	public static Mes C() {
		Class implementationClass = Injector.I().getActualClass(Mes.class);
		try {
			// The resolved class needs a public no-argument constructor; any reflection failure is
			// printed and C returns null.
			return (Mes)implementationClass.getConstructor().newInstance();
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

    public void check(final Context context) {

        long versionCode = 0;
		String versionName = "";

		// If the package lookup fails, the request still goes out with version code 0 and an empty
		// version name.
		try {
			PackageInfo info = PosApplication.getInstance().getPackageManager().getPackageInfo(PosApplication.getInstance().getPackageName(), 0);
			versionName = info.versionName;
			versionCode = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}

		WSApiEndpointInterface apiService = WSComm.getInstance().getService();
		Observable<Response<MESresponse>> call = apiService.checkMessages(new UPDrequest(versionCode, versionName, "pos", "rch", getCutomerModule(), Settings.Secure.getString(PosApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID), false));

		// take(1) crea un subscriber che completerà una volta uscito il primo elemento
		call
                .take(1)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<Response<MESresponse>>() {
					@Override
					public void call(Response<MESresponse> res) {
                        // A non-2xx HTTP reply takes the else branch and its status message is
                        // logged; transport failures go to the Throwable action instead.
                        if(res.isSuccessful()) {
							// The dialog is built on the main thread because observeOn moved
							// delivery there, and it shows itself only when some message is new.
							MESresponse x = res.body();
							// if messages
							new MessagesDialogOnWSRequest(context, x.messages_data);
                        } else {
                        	Log.d("", "software messages error " + res.message());
                		}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
                        // String.valueOf turns a null localized message into the text null, so
                        // Log.d always gets a string.
                        Log.d("", String.valueOf(throwable.getLocalizedMessage()));
					}
				});
    }


}
