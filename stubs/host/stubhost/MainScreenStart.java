// The start command's host: Robolectric stands in for the device. Starts the stand-in API server,
// then the main screen, saves a PNG screenshot of it and prints the texts it shows.
package stubhost;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnetia.shortvideo.livevideo.videomaker.VideoMakerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Runs under Robolectric with native graphics so the drawn screenshot shows real pixels. start()
 * first gets the stub server, so its address is set as api.base.url before the activity is built.
 * It then makes every media source playable, sets up VideoMakerActivity, and runs the main looper
 * for a while so network answers are handled. Last, it lays out and draws the window into a PNG
 * and walks the view tree printing visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenStart {

    @Test
    public void start() throws Exception {
        System.out.println("Stub API server: " + TestServer.get().baseUrl());
        // Each source is reported as 15000 ms long with no preparation delay; without a provider,
        // Robolectric's media player rejects unknown data sources.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(15000, 0)); // the home feed's videos play
        VideoMakerActivity activity = Robolectric.buildActivity(VideoMakerActivity.class).setup().get();
        // The wait comes from the system property start.wait, 2000 ms by default; idleUntil gives
        // up after 15000 ms, so a longer wait ends in an AssertionError.
        TestServer.idleFor(Long.getLong("start.wait", 2000));

        View root = activity.getWindow().getDecorView().getRootView();
        // EXACTLY forces the decor view to the bitmap's 1080x1920, whatever size its children ask
        // for.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
        System.out.println("Texts on the screen:");
        printTexts(root);
    }

    /**
     * A view that is not VISIBLE is skipped with its whole subtree; texts print depth-first,
     * parent before children, and TextView subclasses such as Button count too.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
