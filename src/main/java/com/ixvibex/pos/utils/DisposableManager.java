package com.ixvibex.pos.utils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Keeps the subscriptions of background jobs that outlive a screen, so that the screen can end
 * them all when it closes.
 */
public class DisposableManager {

	private static CompositeDisposable compositeDisposable;

	public static synchronized void add(Disposable disposable) {
		getCompositeDisposable().add(disposable);
	}

	public static synchronized void dispose() {
		getCompositeDisposable().dispose();
		compositeDisposable = null;
	}

	private static CompositeDisposable getCompositeDisposable() {
		if (compositeDisposable == null || compositeDisposable.isDisposed())
			compositeDisposable = new CompositeDisposable();
		return compositeDisposable;
	}
}
