/*
 * Tests the gallery of saved measurements against the real record store. Records show as rows with
 * the latest time first, and the empty image appears when there are none. The refresh broadcast
 * reloads an open gallery but not a destroyed one. Delete asks before it removes a record. Tapping
 * a row opens the picture and the share button sends its file. setUp empties the store before each
 * test. waitUntil advances the main looper and gives the pool and image-loading threads real time
 * until a condition holds, failing the test if it never does.
 */
package com.lordavia.measuretools;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bxvip.app.xycaizya4.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.lordavia.common.LocalBroadcasts;
import com.lordavia.measuretools.activity.GalleryActivity;
import com.lordavia.measuretools.activity.PhotoShowActivity;
import com.lordavia.measuretools.data.DatabaseHelper;
import com.lordavia.measuretools.data.MeasureRecord;
import com.lordavia.measuretools.data.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    /**
     * Set fresh in setUp; each test builds its own GalleryActivity against it.
     */
    private Application app;
    /**
     * Shares the DatabaseHelper singleton with the gallery, so records added here are the ones it
     * loads.
     */
    private RecordStore store;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        store = new RecordStore(DatabaseHelper.getInstance(app));
        // The helper is a singleton, so rows left by an earlier test could still be there;
        // deleting them all gives each test an empty store.
        for (MeasureRecord r : store.getAll()) {
            store.delete(r.getId());
        }
    }

    /** Runs the main looper (and lets the thread pool and Glide's threads work) until cond holds. */
    private static void waitUntil(BooleanSupplier cond) throws InterruptedException {
        // At most 300 rounds of 20 ms looper time plus 10 ms real sleep, stopping as soon as cond
        // holds.
        for (int i = 0; i < 300 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // Checked once more after the loop so a timeout fails here instead of at a later, less
        // clear assertion.
        assertTrue(cond.getAsBoolean());
    }

    private GalleryActivity openGallery() {
        return Robolectric.buildActivity(GalleryActivity.class).setup().get();
    }

    private static RecyclerView list(GalleryActivity gallery) {
        return (RecyclerView) gallery.findViewById(R.id.recycle_gallery);
    }

    private static View row(GalleryActivity gallery, int position) {
        // Null while the position has no bound view holder, for example before layout or after the
        // adapter changed.
        RecyclerView.ViewHolder holder = list(gallery).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean showsRows(GalleryActivity gallery, int count) {
        RecyclerView list = list(gallery);
        // All three must hold: the adapter's count, the number of attached child views, and a
        // bound last row containing the card. This stops a stale layout with the right count from
        // passing early.
        return list.getAdapter().getItemCount() == count && list.getChildCount() == count
                && row(gallery, count - 1) != null && row(gallery, count - 1).findViewById(R.id.card_gallery) != null;
    }

    private void addRecord(String path, String type, String consult, String time) {
        // The id passed is 0 in every call here; the record's real id is read back from getAll
        // when deleting.
        store.add(new MeasureRecord(0, path, type, consult, time));
    }

    @Test
    public void savedRecordsShowAsRowsNewestFirst() throws Exception {
        addRecord("/a.jpg", "Speed", "12.5 km/h", "2024-05-01 10:00");
        // This record has the later time, so it must be the first row even though it was added
        // second.
        addRecord("/b.jpg", "Angle", "30°", "2024-05-02 11:30");
        final GalleryActivity gallery = openGallery();
        waitUntil(() -> showsRows(gallery, 2));

        View first = row(gallery, 0);
        assertEquals("Angle", text(first, R.id.tv_recycle_measuretype));
        assertEquals("30°", text(first, R.id.tv_recycle_measureconsult));
        assertEquals("2024-05-02 11:30", text(first, R.id.tv_recycle_measuretime));
        assertEquals("Speed", text(row(gallery, 1), R.id.tv_recycle_measuretype));
        // With rows present the empty-state image is hidden.
        assertEquals(View.GONE, gallery.findViewById(R.id.img_nopic).getVisibility());
    }

    @Test
    public void noRecordsShowsTheEmptyImageUntilARefreshBringsOne() throws Exception {
        final GalleryActivity gallery = openGallery();
        // With no records the gallery shows its empty image once the background load completes.
        waitUntil(() -> gallery.findViewById(R.id.img_nopic).getVisibility() == View.VISIBLE);

        addRecord("/a.jpg", "Speed", "12.5 km/h", "2024-05-01 10:00");
        // The local refresh broadcast is what makes an open gallery reload; no new activity is
        // started.
        LocalBroadcasts.sendBroadcast(new Intent(LocalBroadcasts.ACTION_REFRESH_IMAGES));
        waitUntil(() -> showsRows(gallery, 1));
        assertEquals(View.GONE, gallery.findViewById(R.id.img_nopic).getVisibility());
    }

    @Test
    public void deleteAsksThenRemovesTheRecord() throws Exception {
        addRecord("/a.jpg", "Speed", "12.5 km/h", "2024-05-01 10:00");
        addRecord("/b.jpg", "Angle", "30°", "2024-05-02 11:30");
        final GalleryActivity gallery = openGallery();
        waitUntil(() -> showsRows(gallery, 2));

        row(gallery, 0).findViewById(R.id.mbtn_recycle_item_delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(app.getString(R.string.requestdelete), text(ask.getWindow().getDecorView(), R.id.tv_prompt_title));
        // The negative button must close the dialog and leave both records in the store.
        ask.findViewById(R.id.btn_prompt_negative).performClick();
        assertFalse(ask.isShowing());
        assertEquals(2, store.getAll().size());

        row(gallery, 0).findViewById(R.id.mbtn_recycle_item_delete).performClick();
        // Confirming removes the first row, Angle, leaving Speed as the only record and the only
        // row.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_prompt_positive).performClick();
        waitUntil(() -> showsRows(gallery, 1));
        List<MeasureRecord> left = store.getAll();
        assertEquals(1, left.size());
        assertEquals("Speed", left.get(0).getType());
        assertEquals("Speed", text(row(gallery, 0), R.id.tv_recycle_measuretype));

        row(gallery, 0).findViewById(R.id.mbtn_recycle_item_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_prompt_positive).performClick();
        // Deleting the last record must bring back the empty image.
        waitUntil(() -> gallery.findViewById(R.id.img_nopic).getVisibility() == View.VISIBLE);
        assertTrue(store.getAll().isEmpty());
    }

    @Test
    public void aClosedGalleryNoLongerReloadsOnANewPhoto() throws Exception {
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        final GalleryActivity closed = controller.get();
        waitUntil(() -> closed.findViewById(R.id.img_nopic).getVisibility() == View.VISIBLE);
        // Destroying the first gallery must stop it listening for the refresh broadcast.
        controller.pause().stop().destroy();

        addRecord("/a.jpg", "Speed", "12.5 km/h", "2024-05-01 10:00");
        LocalBroadcasts.sendBroadcast(new Intent(LocalBroadcasts.ACTION_REFRESH_IMAGES));
        // The new gallery showing the record proves the record exists; the closed one must still
        // show its empty image.
        final GalleryActivity open = openGallery();
        waitUntil(() -> showsRows(open, 1));
        assertEquals(View.VISIBLE, closed.findViewById(R.id.img_nopic).getVisibility());
    }

    @Test
    public void tapShowsThePictureAndShareSendsIt() throws Exception {
        File picture = new File(app.getCacheDir(), "measure_1.png");
        // A real 40 by 30 red PNG in the cache directory, so both sharing and display have a file
        // to use.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(picture);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        addRecord(picture.getAbsolutePath(), "Distance", "3.2 m", "2024-05-03 09:15");
        final GalleryActivity gallery = openGallery();
        waitUntil(() -> showsRows(gallery, 1));

        row(gallery, 0).findViewById(R.id.mbtn_recycle_item_share).performClick();
        Intent share = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share intent carries the file URI of the record's picture path as its stream.
        assertEquals(Uri.fromFile(picture), share.getParcelableExtra(Intent.EXTRA_STREAM));

        row(gallery, 0).findViewById(R.id.card_gallery).performClick();
        Intent show = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PhotoShowActivity.class.getName(), show.getComponent().getClassName());
        // The row click passes the picture path to PhotoShowActivity under the pic_loadurl extra.
        assertEquals(picture.getAbsolutePath(), show.getStringExtra("pic_loadurl"));

        // The captured intent is used to start PhotoShowActivity itself so its view can be
        // checked.
        PhotoShowActivity photoShow = Robolectric.buildActivity(PhotoShowActivity.class, show).setup().get();
        final PhotoView photoView = (PhotoView) photoShow.findViewById(R.id.photoview_photoshowact);
        // Glide loads off the main thread, so the test waits until the view holds a bitmap
        // drawable.
        waitUntil(() -> photoView.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) photoView.getDrawable()).getBitmap();
        // Glide scales the 40x30 picture to the view; its shape and colour stay.
        assertEquals(shown.getWidth() * 3, shown.getHeight() * 4);
        // The centre pixel is read to check the colour survived decoding and scaling.
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }
}
