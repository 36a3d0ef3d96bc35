// Stand-in for Play services' OssLicensesMenuActivity (the licences plugin builds its list from the
// build's dependencies, which this build does not do): a plain list of the open-source libraries
// the app is built with and their licences, under the title the app sets.
package com.google.android.gms.oss.licenses;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

public class OssLicensesMenuActivity extends AppCompatActivity {
    private static final String[] LIBRARIES = {
            "AndroidX (Activity, AppCompat, CardView, ConstraintLayout, Core, Fragment, Lifecycle, Preference, RecyclerView, Room, SwipeRefreshLayout, ViewPager2) - Apache License 2.0",
            "Material Components for Android - Apache License 2.0",
            "Kotlin Standard Library - Apache License 2.0",
            "kotlinx.coroutines - Apache License 2.0",
            "Koin - Apache License 2.0",
            "Gson - Apache License 2.0",
            "Glide - BSD, part MIT and Apache License 2.0",
            "AndroidSVG - Apache License 2.0",
            "Advanced RecyclerView - Apache License 2.0",
            "Shimmer for Android - BSD License",
            "Konfetti - ISC License",
    };

    private static String activityTitle;

    public static void setActivityTitle(String title) {
        activityTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activityTitle != null) {
            setTitle(activityTitle);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, LIBRARIES));
        setContentView(list);
    }
}
