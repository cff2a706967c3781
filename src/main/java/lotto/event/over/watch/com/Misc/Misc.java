/*
 * Static helpers for converting density-independent sizes and for checking or launching other
 * installed packages.
 */
package lotto.event.over.watch.com.Misc;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class Misc
{
    public static int DpToPixel(Context context, int dp)
    {
        // The result is rounded to the nearest pixel, so 50 dp at density 1.5 gives 75 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isExistApp(Context context, String packageName)
    {
        try
        {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which is the only way to get false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

    public static void RunApp(Context context, String packageName)
    {
        // The intent is null when the package is missing or has no launcher activity, and then
        // nothing is started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null)
            context.startActivity(intent);
    }
}
