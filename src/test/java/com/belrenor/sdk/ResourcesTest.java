/*
 * Robolectric tests that load the SDK's generated resources under an xhdpi configuration and check
 * that each kind resolves. Every R field must map back to its own type and entry name, and strings
 * must format. Colours, scaled dimensions, drawables, layouts, dialog styles and the file-paths
 * XML must also load. JUnit builds a new instance for each test method, so every test gets its own
 * fresh activity and Resources from the field initialisers.
 */
package com.belrenor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class ResourcesTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Resources res = activity.getResources();

    @Test
    public void everyFieldOfRNamesAResourceOfItsTypeAndName() throws Exception {
        int count = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                // Fields of R's nested classes are static ints, so passing null reads them without
                // an instance.
                int id = field.getInt(null);
                String where = type.getSimpleName() + "." + field.getName();
                assertEquals(where, type.getSimpleName(), res.getResourceTypeName(id));
                assertEquals(where, field.getName(), res.getResourceEntryName(id));
                count++;
            }
        }
        // The total pins the resource count, so adding or removing any resource fails this test
        // until the number is updated.
        assertEquals(809, count);
    }

    @Test
    public void textComesBackPlainAndFormatted() {
        assertEquals("Install", activity.getString(R.string.sdm_btn_install));
        assertEquals("Version: 2.4.1", activity.getString(R.string.sdm_confirm_dialog_version, "2.4.1"));
    }

    @Test
    public void colourNamedByItsHexResolvesToThatHex() {
        // The name carries only RGB, so the expected value adds the opaque alpha byte ff; the
        // second colour's name already includes its alpha 40.
        assertEquals(0xff0244e5, activity.getColor(R.color.sdm_confirm_dialog_0244e5));
        assertEquals(0x40000000, activity.getColor(R.color.sdm_color_40000000));
    }

    @Test
    public void dimensionsComeBackInDpAndSpScaledToTheScreen() {
        assertScaled(R.dimen.sdm_confirm_dialog_margin, TypedValue.COMPLEX_UNIT_DIP);
        assertScaled(R.dimen.sdm_confirm_dialog_text_size_normal, TypedValue.COMPLEX_UNIT_SP);
    }

    private void assertScaled(int id, int unit) {
        TypedValue value = new TypedValue();
        // Passing true follows references, so value.data holds the packed complex dimension
        // itself.
        res.getValue(id, value, true);
        assertEquals(unit, value.getComplexUnit());
        // At xhdpi the density factor is 2, so a 16dp value should come back as 32 px; the 0.01
        // tolerance absorbs float rounding.
        assertEquals(2f * TypedValue.complexToFloat(value.data), res.getDimension(id), 0.01f);
    }

    @Test
    public void drawableComesBack() {
        assertNotNull(activity.getDrawable(R.drawable.sdm_core_loading));
    }

    @Test
    public void everyLayoutInflatesIntoAParent() throws Exception {
        FrameLayout parent = new FrameLayout(activity);
        for (Field field : R.layout.class.getDeclaredFields()) {
            // With attachToRoot false the parent only supplies layout params, and the returned
            // view is the inflated root.
            View view = LayoutInflater.from(activity).inflate(field.getInt(null), parent, false);
            assertNotNull(field.getName(), view);
        }
    }

    @Test
    public void dialogOpensWithItsStyleAndTranslucentThemeReadsTranslucent() {
        Dialog dialog = new Dialog(activity, R.style.sdm_system_dialog);
        dialog.show();
        assertTrue(dialog.isShowing());
        // A style resource id makes this read the values that style sets; index 0 below matches
        // the array's single attribute.
        TypedArray theme = activity.obtainStyledAttributes(R.style.sdm_style_full_screen_translucent_dialog,
                new int[] {android.R.attr.windowIsTranslucent});
        // The default false makes a style that omits the attribute fail.
        assertTrue(theme.getBoolean(0, false));
        theme.recycle();
    }

    @Test
    public void filePathsParseToAPath() throws Exception {
        XmlResourceParser parser = res.getXml(R.xml.sdm_file_paths);
        int paths = 0;
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            // Only start tags carrying a path attribute with no namespace are counted.
            if (event == XmlPullParser.START_TAG && parser.getAttributeValue(null, "path") != null) {
                paths++;
            }
        }
        assertTrue(paths > 0);
    }
}
