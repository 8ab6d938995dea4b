/*
 * Covers the pie chart screen and the login flow. The chart counts the device's leads by their
 * hot, warm and cold flags, must redraw when a lead is added, and shows no data without the
 * phone-state permission. Login is driven by handing FacebookLogin an activity result carrying a
 * profile JSON. The tests then check the SharedPreferences it saves, the MessageBox it starts, and
 * a picture served from a local HttpServer and loaded by Picasso. A result without a profile must
 * toast an error, finish the screen and save nothing.
 */
package com.jalvator.codeline.leadsmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.CallbackManagerImpl;
import com.github.mikephil.charting.data.PieEntry;
import com.jalvator.codeline.leadsmanager.Charts.PieChart;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

public class ChartAndLoginTest extends AppTest {

    /**
     * Maps each slice label to its value in the data set's entry order; a LinkedHashMap keeps that
     * order, though Map.equals ignores it.
     */
    private static Map<String, Float> slices(PieChart screen) {
        com.github.mikephil.charting.charts.PieChart chart = screen.findViewById(R.id.chart);
        Map<String, Float> slices = new LinkedHashMap<>();
        for (PieEntry entry : chart.getData().getDataSet().getEntries()) {
            slices.put(entry.getLabel(), entry.getValue());
        }
        return slices;
    }

    @Test
    public void theChartSharesTheDevicesLeadsByStatusLive() {
        saveLead("Roof", 1250000, "cold");
        saveLead("Fence", 800, "cold");
        saveLead("Gate", 300, "warm");
        saveLead("Door", 200, "hot");
        PieChart screen = Robolectric.buildActivity(PieChart.class).setup().get();
        idle();
        assertEquals(Map.of("Cold", 2f, "Warm", 1f, "Hot", 1f), slices(screen));

        // A lead saved while the screen is open must reach the chart without reopening it, so the
        // screen follows changes rather than reading once.
        saveLead("Wall", 100, "hot");
        idle();
        assertEquals(Map.of("Cold", 2f, "Warm", 1f, "Hot", 2f), slices(screen));

        // Without READ_PHONE_STATE the device id, and with it the collection, cannot be read, so
        // the chart is left without data.
        smsOnly();
        PieChart denied = Robolectric.buildActivity(PieChart.class).setup().get();
        idle();
        assertNull(((com.github.mikephil.charting.charts.PieChart) denied.findViewById(R.id.chart)).getData());
    }

    private FacebookLogin loginWith(String profile) {
        FacebookLogin login = Robolectric.buildActivity(FacebookLogin.class).setup().get();
        idle();
        Intent result = new Intent();
        // With no profile extra the result has nothing to parse, which is the failing path checked
        // further down.
        if (profile != null) {
            result.putExtra(CallbackManagerImpl.PROFILE, profile);
        }
        shadowOf(login).callOnActivityResult(64206, Activity.RESULT_OK, result);
        idle();
        return login;
    }

    @Test
    public void aLoginSavesTheProfileAndTheMessageBoxShowsItsNameAndPicture() throws Exception {
        FacebookLogin waiting = Robolectric.buildActivity(FacebookLogin.class).setup().get();
        idle();
        SharedPreferences preferences = app.getSharedPreferences("FaceBookLogin", 0);
        // Before any login result nothing is saved and no screen is started.
        assertTrue(preferences.getAll().isEmpty());
        assertNull(nextStarted());

        byte[] picture;
        // The launcher icon's bytes are served as the picture, so a successful load yields a real
        // PNG of known width.
        try (InputStream in = app.getResources().openRawResource(R.mipmap.ic_launcher)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            picture = out.toByteArray();
        }
        // Port 0 lets the system pick a free port, read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/dana.png", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, picture.length);
            exchange.getResponseBody().write(picture);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/dana.png";
            // The saved url preference must be the nested picture address, while id and last name
            // come from top-level keys.
            loginWith("{\"id\":\"42\",\"first_name\":\"Dana\",\"last_name\":\"Levi\","
                    + "\"picture\":{\"data\":{\"url\":\"" + url + "\"}}}");
            assertEquals("42", preferences.getString("id", null));
            assertEquals("Levi", preferences.getString("last_name", null));
            assertEquals(url, preferences.getString("url", null));

            // Picasso gets its context from this content provider, so the provider must exist
            // before MessageBox asks for Picasso.
            Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
            MessageBox box = Robolectric.buildActivity(MessageBox.class, nextStarted()).setup().get();
            assertEquals("Dana Levi", ((TextView) box.findViewById(R.id.txv_user_full_name)).getText().toString());
            ImageView image = box.findViewById(R.id.img_user_picture);
            // Picasso shows the placeholder at once and its own drawable once the picture is loaded;
            // its dispatcher hands results on after a delay, so the clock is moved on meanwhile.
            for (int i = 0; i < 100 && !loaded(image); i++) {
                Thread.sleep(50);
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            }
            assertTrue(loaded(image));
            assertEquals(48, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        } finally {
            server.stop(0);
        }
    }

    private static boolean loaded(ImageView image) {
        // Matched by simple class name because Picasso's drawable class is not public.
        return image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
    }

    @Test
    public void aFailedGraphRequestSaysSoAndClosesTheScreen() {
        FacebookLogin login = loginWith(null);
        // The toast text is compared exactly, so any change to the message string breaks this
        // test.
        assertEquals("מצטערים, בעיית תקשורת גרמה לתקלה תנסו במועד מאוחר יותר", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        assertTrue(app.getSharedPreferences("FaceBookLogin", 0).getAll().isEmpty());

        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        MessageBox box = Robolectric.buildActivity(MessageBox.class).setup().get();
        ImageView image = box.findViewById(R.id.img_user_picture);
        // With no saved url, MessageBox shows the launcher icon, identified by the resource it was
        // created from.
        assertEquals(R.mipmap.ic_launcher, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
