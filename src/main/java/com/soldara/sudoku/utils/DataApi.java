/*
 * Single process-wide access point to the sudoku database: the instance is created lazily from the
 * app context, wraps level queries in an RxJava observable, and closes the database on clear.
 */
package com.soldara.sudoku.utils;

import androidx.fragment.app.FragmentActivity;

import com.soldara.sudoku.base.App;
import com.soldara.sudoku.core.SudokuGame;
import com.soldara.sudoku.db.SudokuDatabase;
import com.soldara.sudoku.rxjavafun.RxTransformer;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class DataApi {
    private final SudokuDatabase mSudokuDatabase;
    private static DataApi sDataApi;

    private DataApi() {
        mSudokuDatabase = new SudokuDatabase(App.Companion.getContext());
    }

    public static DataApi getInstance() {
        if (sDataApi == null) {
            synchronized (DataApi.class) {
                if (sDataApi == null) {
                    sDataApi = new DataApi();
                }
            }
        }
        return sDataApi;
    }

    public Disposable getLevels(FragmentActivity fragmentActivity, final long folderId,
                                Consumer<List<SudokuGame>> onSuccess, Consumer<Throwable> onError) {
        // The query runs only on subscription, emits one list and then completes; an exception
        // thrown by the query is passed to onError, and the returned Disposable lets the caller
        // cancel delivery.
        return Observable.<List<SudokuGame>>create(emitter -> {
            if (!emitter.isDisposed()) {
                emitter.onNext(mSudokuDatabase.getLevels(folderId));
                emitter.onComplete();
            }
        }).compose(RxTransformer.observable2Main())
                .subscribe(onSuccess, onError);
    }

    public void clear() {
        // sDataApi is not reset here, so getInstance keeps returning this instance with its closed
        // database.
        if (mSudokuDatabase != null) {
            mSudokuDatabase.close();
        }
    }
}
