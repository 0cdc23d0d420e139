/*
 * Base for screens that use a custom action bar and a shared navigation path. customizeActionBar
 * inflates a title plus up to four icon slots, stores the views in fields and installs them as the
 * action bar's custom view; the getters and the hide/set helpers act on whatever the latest call
 * stored. goToScreen records the target as the tracked screen, redirects to Login when a login is
 * required and none is stored, and hands off to showActivity. showActivity maps each SCREEN value
 * to its activity and logs a page-load analytics event.
 */
package com.brariZo.common;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brariZo.R;
import com.brariZo.aboutus.AboutUs;
import com.brariZo.account.Account;
import com.brariZo.application.MHSMEApplication;
import com.brariZo.dashboard.Dashboard;
import com.brariZo.events.EventDetailsActivity;
import com.brariZo.events.EventsActivity;
import com.brariZo.feedback.Feedback;
import com.brariZo.hr.HRActivity;
import com.brariZo.location.Locations;
import com.brariZo.login.Login;
import com.brariZo.meet.Meet;
import com.brariZo.metricconversion.MetricConversionCalculator;
import com.brariZo.mycareschedule.MyCareSchedule;
import com.brariZo.news.NewsActivity;
import com.brariZo.newsdetail.NewsDetailActivity;
import com.brariZo.othermhsapps.OtherMhsAppsActivity;
import com.brariZo.people.PeopleActivity;
import com.brariZo.util.MHSToast;
import com.brariZo.util.Preferences;

public class BaseActivity extends AppCompatActivity {
    private TextView titleView;
    /**
     * Null until customizeActionBar runs; each call replaces them with views from a fresh
     * inflation.
     */
    private ImageView actionBarLeftMenu1, actionBarRightMenu1Hamburger, actionBarRightMenu2, actionRightBarMenu3;

    /**
     * The shortcut overloads fill the unused slots with 0, which hides them.
     */
    public void customizeActionBar(String title, int leftMenu1Icon) {
        customizeActionBar(title, leftMenu1Icon, 0, 0, 0);
    }

    public void customizeActionBar(String title, int leftMenu1Icon, int rightMenu1Icon) {
        customizeActionBar(title, leftMenu1Icon, rightMenu1Icon, 0, 0);
    }

    public void customizeActionBar(String title, int leftMenu1Icon, int rightMenu1Icon, int rightMenu2Icon) {
        customizeActionBar(title, leftMenu1Icon, rightMenu1Icon, 0, rightMenu2Icon);
    }

    /**
     * Every slot is first hidden, then shown with its icon only when the id is nonzero; for
     * example ("News", backIcon, 0, 0, 0) shows just the title and the left icon.
     */
    public void customizeActionBar(String title, int leftMenu1Icon, int rightMenu1Icon, int rightMenu2Icon, int rightMenu3Icon) {
        ActionBar actionBar = getSupportActionBar();
        LayoutInflater inflator = getLayoutInflater();
        View v = inflator
                .inflate(R.layout.actionbar_title, null);
        // Lets the custom view fill the action bar area, centred.
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);

        // Each lookup searches the newly inflated view, not the activity's content.
        titleView = v.findViewById(R.id.action_title);
        actionBarLeftMenu1 = v.findViewById(R.id.action_left_menu_1);
        actionBarRightMenu1Hamburger = v.findViewById(R.id.action_right_hamburger_menu_1);
        actionBarRightMenu2 = v.findViewById(R.id.action_right_menu_2);
        actionRightBarMenu3 = v.findViewById(R.id.action_right_menu_3);

        // A null title leaves whatever text the layout defines.
        if (title != null) {
            titleView.setText(title);
        }

        actionBarLeftMenu1.setVisibility(View.GONE);
        if (leftMenu1Icon != 0) {
            actionBarLeftMenu1.setVisibility(View.VISIBLE);
            actionBarLeftMenu1.setImageResource(leftMenu1Icon);
        }

        actionBarRightMenu1Hamburger.setVisibility(View.GONE);
        if (rightMenu1Icon != 0) {
            actionBarRightMenu1Hamburger.setVisibility(View.VISIBLE);
            actionBarRightMenu1Hamburger.setImageResource(rightMenu1Icon);
        }

        actionBarRightMenu2.setVisibility(View.GONE);
        if (rightMenu2Icon != 0) {
            actionBarRightMenu2.setVisibility(View.VISIBLE);
            actionBarRightMenu2.setImageResource(rightMenu2Icon);
        }

        actionRightBarMenu3.setVisibility(View.GONE);
        if (rightMenu3Icon != 0) {
            actionRightBarMenu3.setVisibility(View.VISIBLE);
            actionRightBarMenu3.setImageResource(rightMenu3Icon);
        }

        // Without a support action bar the views are still inflated and stored, but nothing is
        // displayed.
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(v, params);
            actionBar.setDisplayShowCustomEnabled(true);
        }
    }

    public ImageView getActionBarLeftMenu1() {
        return actionBarLeftMenu1;
    }

    public ImageView getActionBarRightMenu1Hamburger() {
        return actionBarRightMenu1Hamburger;
    }

    public ImageView getActionBarRightMenu2() {
        return actionBarRightMenu2;
    }

    public ImageView getActionBarRightMenu3() {
        return actionRightBarMenu3;
    }

    /**
     * toScreen must not be null, because setTrackScreen calls name() on it. Login is never
     * recorded, so when goToScreen(HR, true) runs while logged out, the tracked screen stays HR
     * while the Login screen opens.
     */
    public void goToScreen(MHSMEApplication.SCREEN toScreen, boolean requiresLogin) {
        if (toScreen != MHSMEApplication.SCREEN.Login)
            MHSMEApplication.getInstance().setTrackScreen(toScreen);
        // Login state comes from Preferences; with requiresLogin false the screen opens
        // regardless.
        if (requiresLogin) {
            if (new Preferences(this).getIsLoggedIn())
                showActivity(toScreen);
            else
                showActivity(MHSMEApplication.SCREEN.Login);
        } else {
            showActivity(toScreen);
        }
    }

    /**
     * Requires customizeActionBar to have run first, since it acts on the stored hamburger view.
     */
    public void hideActionBarRightHamburgerIcon(boolean hide) {
        if (hide) {
            getActionBarRightMenu1Hamburger().setVisibility(View.GONE);
        } else {
            getActionBarRightMenu1Hamburger().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up/home button closes this activity rather than launching a parent.
        if (id == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Changes the icon only; visibility stays as customizeActionBar or
     * hideActionBarRightHamburgerIcon left it.
     */
    public void setActionBarRightHamburgerIcon(int icon) {
        getActionBarRightMenu1Hamburger().setImageResource(icon);
    }

    /**
     * Same precondition: titleView is null before customizeActionBar.
     */
    public void setTitleTextSize(float titleTextSize) {
        titleView.setTextSize(titleTextSize);
    }

    /**
     * Each SCREEN value is matched in turn; the chosen branch sets the analytics name, which does
     * not always equal the enum name (About logs AboutUs, Favourites logs Favorites).
     */
    public void showActivity(MHSMEApplication.SCREEN toScreen) {
        Intent intent;
        String eventName = "";
        if (toScreen == MHSMEApplication.SCREEN.Login) {
            intent = new Intent(this, Login.class);
            eventName = "Login";
            startActivity(intent);
        } else if (toScreen == MHSMEApplication.SCREEN.Dashboard) {
            intent = new Intent(this, Dashboard.class);
            eventName = "Dashboard";
            startActivity(intent);
        } else if (toScreen == MHSMEApplication.SCREEN.News) {
            intent = new Intent(this, NewsActivity.class);
            eventName = "News";
            startActivity(intent);
        } else if (toScreen == MHSMEApplication.SCREEN.Events) {
            intent = new Intent(this, EventsActivity.class);
            eventName = "Events";
            startActivity(intent);
        } else if (toScreen == MHSMEApplication.SCREEN.People) {
            intent = new Intent(this, PeopleActivity.class);
            eventName = "People";
            startActivity(intent);
        } else if (toScreen == MHSMEApplication.SCREEN.Favourites) {
            // Favourites opens no activity; it shows a centred long toast instead.
            MHSToast mhsToast = new MHSToast(this, getResources().getString(R.string.tap_favorites), Toast.LENGTH_LONG);
            mhsToast.showMessageAtCenter();
            eventName = "Favorites";
        } else if (toScreen == MHSMEApplication.SCREEN.MyCareSchedule) {
            intent = new Intent(this, MyCareSchedule.class);
            eventName = "MyCareSchedule";
            startActivity(intent);
        } else if (toScreen == MHSMEApplication.SCREEN.HR) {
            intent = new Intent(this, HRActivity.class);
            eventName = "HR";
            startActivity(intent);
        } else if (toScreen == MHSMEApplication.SCREEN.Meet) {
            intent = new Intent(this, Meet.class);
            eventName = "Meet";
            startActivity(intent);
        } else if (toScreen == MHSMEApplication.SCREEN.OtherMHSApps) {
            intent = new Intent(this, OtherMhsAppsActivity.class);
            eventName = "OtherMHSApps";
            startActivity(intent);
        } else if (toScreen == MHSMEApplication.SCREEN.Locations) {
            intent = new Intent(this, Locations.class);
            eventName = "Locations";
            startActivity(intent);
        } else if (toScreen == MHSMEApplication.SCREEN.About) {
            intent = new Intent(this, AboutUs.class);
            eventName = "AboutUs";
            startActivity(intent);
        } else if (toScreen == MHSMEApplication.SCREEN.MetricConversionCalculator) {
            intent = new Intent(this, MetricConversionCalculator.class);
            eventName = "MetricConversionCalculator";
            startActivity(intent);
        } else if (toScreen == MHSMEApplication.SCREEN.EventDetails) {
            intent = new Intent(this, EventDetailsActivity.class);
            // Both detail screens take their id from the notification id stored on the
            // application, and flag the launch as coming from a notification.
            String eventId = MHSMEApplication.getInstance().getNotificationId();
            intent.putExtra("eventId", eventId);
            intent.putExtra("isFromNotification", true);
            eventName = "EventDetails";
            startActivity(intent);
        } else if (toScreen == MHSMEApplication.SCREEN.NewsDetails) {
            intent = new Intent(this, NewsDetailActivity.class);
            String newsArticleId = MHSMEApplication.getInstance().getNotificationId();
            intent.putExtra("articleId", newsArticleId);
            intent.putExtra("isFromNotification", true);
            eventName = "NewsDetails";
            startActivity(intent);
        } else if (toScreen == MHSMEApplication.SCREEN.Feedback) {
            intent = new Intent(this, Feedback.class);
            eventName = "Feedback";
            startActivity(intent);
        } else if (toScreen == MHSMEApplication.SCREEN.Accounts) {
            intent = new Intent(this, Account.class);
            eventName = "Accounts";
            startActivity(intent);
        }

        // Logged after every call, Favourites included; for a null toScreen no branch matches,
        // eventName stays empty and the event is just pageload_.
        MHSMEApplication.getInstance().logEvent("pageload_" + eventName);
    }
}
