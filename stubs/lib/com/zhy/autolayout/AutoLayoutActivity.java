// Stand-in for AutoLayout (com.zhy.autolayout), which no reachable registry serves: an
// AppCompatActivity; the library's scaling of layout sizes to the screen is left out.
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
