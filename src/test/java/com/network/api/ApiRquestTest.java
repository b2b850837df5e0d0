/*
 * Drives ApiRquest against the origin that Host provides and checks each request's reply. A
 * listener captures the body, error or exception, together with the thread that ran the callback.
 * Each test blocks in call until some callback has fired, then asserts on what arrived, including
 * that callbacks run on the main looper's thread. AppTest resets the app's static state before
 * each test.
 */
package com.network.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.prirefen.mousse.AppTest;
import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.Host;
import com.prirefen.mousse.data.MassageScore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class ApiRquestTest extends AppTest {
    /** What one request answered, and on which thread. */
    private static final class Answer implements RequestListener {
        String body;
        String error;
        HttpException exception;
        Thread thread;

        public void onComplete(String response) {
            body = response;
            thread = Thread.currentThread();
        }

        public void onError(String errorMessage) {
            error = errorMessage;
            thread = Thread.currentThread();
        }

        public void onException(HttpException e) {
            exception = e;
            thread = Thread.currentThread();
        }
    }

    /**
     * Hands a fresh Answer to the request and returns it once Host.waitFor sees that a callback
     * has recorded its thread.
     */
    private static Answer call(Consumer<RequestListener> request) {
        Answer answer = new Answer();
        request.accept(answer);
        Host.waitFor(() -> answer.thread != null);
        return answer;
    }

    private static ApiRquest api() {
        return new ApiRquest(RuntimeEnvironment.getApplication());
    }

    @Test
    public void anErrorReplyReachesOnCompleteOnTheMainThreadFromTheConfiguredOrigin() {
        Answer refused = call(l -> api().loginUser("13800138000", "secret1", l));
        // A reply carrying an error_code still arrives through onComplete, not onError, as the
        // assertion on the body shows.
        assertEquals(Looper.getMainLooper().getThread(), refused.thread);
        assertTrue(refused.body, refused.body.contains("\"error_code\":9005"));
        // The https account host and the http backend host both reach the one origin.
        Answer catalogue = call(l -> api().getMassageProgram(0, 100, l));
        assertTrue(catalogue.body.contains("\"commandId\":101"));
    }

    @Test
    public void noReplyReachesOnException() {
        // Points requests at an origin where nothing answers, so each request in this test is
        // expected to end in onException.
        Host.useOrigin(Host.nobodyListening());
        Answer none = call(l -> api().getPlan(l));
        assertNotNull(none.exception);
        assertEquals(Looper.getMainLooper().getThread(), none.thread);
        // The code requests ask for a token first; its failure reaches the caller too.
        assertNotNull(call(l -> api().getCode("13800138000", "id", "1234", l)).exception);
        assertNotNull(call(l -> api().getImageCodeUrl(l)).exception);
    }

    @Test
    public void everyHostOfTheCodeIsRewrittenToTheOrigin() {
        Context app = RuntimeEnvironment.getApplication();
        String origin = Host.server().origin();
        // toServer keeps the path and query and swaps the scheme and host for the origin;
        // non-ASCII query text comes back percent-encoded as UTF-8.
        assertEquals(origin + "/app/login", NetworkBase.toServer(app, "https://api.gizwits.com/app/login"));
        assertEquals(origin + "/file/g/abc", NetworkBase.toServer(app, "http://images.example/file/g/abc"));
        assertEquals(origin + "/telematics/v3/weather?location=%E4%B8%8A%E6%B5%B7&output=json",
                NetworkBase.toServer(app, "http://api.map.baidu.com/telematics/v3/weather?location=上海&output=json"));
    }

    @Test
    public void favouritesAndGradesAreKept() {
        // The uid set here keys the favourites, so the commit and the fetch below refer to the
        // same user.
        MyConstant.Uid = "u-favourites";
        call(l -> api().commitDownloadProgram("101,103", l));
        Answer favourites = call(l -> api().getDownloadProgram(l));
        // Only the committed ids 101 and 103 may appear; 102 must be absent.
        assertTrue(favourites.body.contains("\"commandId\":101") && favourites.body.contains("\"commandId\":103")
                && !favourites.body.contains("\"commandId\":102"));
        List<MassageScore> scores = new ArrayList<>();
        MassageScore score = new MassageScore();
        score.setMaassageName("养身SPA");
        score.setProgramId("3");
        score.setMassageTime("20");
        score.setMassageScores("90");
        scores.add(score);
        Answer graded = call(l -> api().setMassageScores(scores, l));
        assertTrue(graded.body.contains("\"responseCode\":200"));
    }

    @Test
    public void theCityAndItsWeatherComeFromTheLocationService() {
        // Fetches the city first, then asks for that city's weather by its name.
        Answer city = call(l -> api().getCityName(l));
        assertTrue(city.body, city.body.contains("上海市"));
        Answer weather = call(l -> api().getWeather("上海市", l));
        assertTrue(weather.body, weather.body.contains("\"currentCity\":\"上海\""));
    }
}
