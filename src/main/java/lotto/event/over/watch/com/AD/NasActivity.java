/*
 * An activity whose only work on creation is initializing NASWall with itself and TEST_MODE, which
 * is false; USER_ID starts empty and USER_DATA starts as "ud".
 */
package lotto.event.over.watch.com.AD;

import android.app.Activity;
import android.os.Bundle;

import com.nextapps.naswall.NASWall;

public class NasActivity extends Activity
{
    public final static boolean TEST_MODE = false;
    public static String USER_ID = "";
    public static String USER_DATA = "ud";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        NASWall.init(this, TEST_MODE);
    }
}
