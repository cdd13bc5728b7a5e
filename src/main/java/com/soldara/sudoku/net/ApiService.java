/*
 * Declares the Retrofit call that fetches a DialogInfo as an RxJava Observable.
 */
package com.soldara.sudoku.net;

import com.soldara.sudoku.bean.DialogInfo;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface ApiService {


    @GET("judge/zwgamenew_sudoku/")
    Observable<DialogInfo> getDialogInfo();
}
