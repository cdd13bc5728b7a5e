/*
 * Makes an Observable subscribe on the RxJava io scheduler and deliver its results on the Android
 * main thread.
 */
package com.soldara.sudoku.rxjavafun;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxTransformer {

    public static <T> ObservableTransformer<T, T> observable2Main() {
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
