/*
 * Robolectric tests of the answer check that every request's subscriber inherits, and of the SMS
 * countdown. Recorder logs "ok" for handleSuccess and "fail:" plus the message for handleFailure,
 * and its onNext is fed answer objects directly, with no Observable. The countdown test puts the
 * computation scheduler on a TestScheduler and the main thread on trampoline. Time then moves only
 * when the test advances it, and ticks are delivered at once. resetSchedulers undoes both after
 * each test.
 */
package com.android.star.utils.network;

import static org.junit.Assert.assertEquals;

import com.android.star.model.base.BaseResponseModel;
import com.android.star.model.base.CreateDepositResponseModel;
import com.android.star.model.base.NewBaseResponseModel;

import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Every call's answer goes through BaseSmartSubscriber; the SMS code button counts down with RxUtils. */
@RunWith(RobolectricTestRunner.class)
public class ResponseChecksTest {

    private static class Recorder<T> extends BaseSmartSubscriber<T> {
        final List<String> seen = new ArrayList<>();

        @Override
        protected void handleSuccess(T t) {
            seen.add("ok");
        }

        @Override
        protected void handleFailure(String message) {
            seen.add("fail:" + message);
        }
    }

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void envelopeStatusDecidesSuccessOrFailure() {
        Recorder<Object> recorder = new Recorder<>();
        // Traced in order: status 200 gives ok, and 500 with a message fails with that message. A
        // deposit answer with 400 fails with its message, and BaseResponseModel "200" and "400"
        // give ok and fail alike. A plain string counts as success. The 500 without a message and
        // the deposit answer with 1007 together add one ok, so eight answers make seven entries.
        recorder.onNext(new NewBaseResponseModel<>(null, null, null, 200, "data"));
        recorder.onNext(new NewBaseResponseModel<>(null, "code expired", null, 500, null));
        recorder.onNext(new NewBaseResponseModel<>(null, null, null, 500, null));
        recorder.onNext(new CreateDepositResponseModel<>(null, "closed for the holiday", null, 1007, null));
        recorder.onNext(new CreateDepositResponseModel<>(null, "no stock", null, 400, null));
        recorder.onNext(new BaseResponseModel("200", "success"));
        recorder.onNext(new BaseResponseModel("400", "wrong verification code"));
        recorder.onNext("a plain answer");
        assertEquals(List.of("ok", "fail:code expired", "ok", "fail:no stock",
                "ok", "fail:wrong verification code", "ok"), recorder.seen);
    }

    @Test
    public void countdownCountsToZeroThenStops() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        List<Integer> ticks = new ArrayList<>();
        Observable<Integer> countdown = RxUtils.INSTANCE.countdown(3, TimeUnit.SECONDS);
        countdown.subscribe(ticks::add);
        // Ten seconds is well past the 3 s run: the ticks count 3, 2, 1, 0 and stop, with nothing
        // after 0.
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        assertEquals(List.of(3, 2, 1, 0), ticks);

        List<Integer> negative = new ArrayList<>();
        // A negative start emits only 0.
        RxUtils.INSTANCE.countdown(-5, TimeUnit.SECONDS).subscribe(negative::add);
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        assertEquals(List.of(0), negative);
    }
}
