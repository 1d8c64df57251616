/*
 * Checks that image paths stored through one AssetsDataBaseHelper are read back by a fresh
 * instance in insertion order. Reading must replace the shared Utils.createImageList instead of
 * appending to it.
 */
package black.photo.slideshow.dbhelper;

import static org.junit.Assert.assertEquals;

import com.example.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AssetsDataBaseHelperTest {

    @Test
    public void storedPathsComeBackInOrderAndReplaceTheList() throws Exception {
        AssetsDataBaseHelper db = new AssetsDataBaseHelper(RuntimeEnvironment.getApplication());
        // The apostrophe makes sure a quote in a path survives storage unchanged.
        db.addImageDetail("/sdcard/b's slide.jpg");
        db.addImageDetail("/sdcard/a.jpg");
        Utils.createImageList.clear();
        Utils.createImageList.add("stale");

        new AssetsDataBaseHelper(RuntimeEnvironment.getApplication()).getAllImageDetail();

        assertEquals(Arrays.asList("/sdcard/b's slide.jpg", "/sdcard/a.jpg"), Utils.createImageList);
    }
}
