/*
 * A RelativeLayout that creates an e object (a_3) and a render view d, fills itself with d on a
 * black background, and starts, pauses or releases a_3 according to several flags. Numeric codes
 * reaching a(int) through access$3300 update those flags, the saved value p and a loading
 * ProgressBar, and are passed on to listener b. r() is the one gate for starting: it either calls
 * o() on the current a_3 or rebuilds a_3 from the stored source h. A receiver registered in the
 * constructor releases a_3 on screen off while the app is in the background and calls r() again on
 * user present; detaching unregisters it and releases a_3.
 */
package com.baidu.mobads.i;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.baidu.mobads.utils.o;

/**
 * Video view that hosts the player, its render view and a loading indicator,
 * and stops or resumes playback on screen off / user present broadcasts.
 */
public class a extends RelativeLayout {

    /**
     * Last source given to a(String) or b(String); a rebuild in r() replays it into the new a_3,
     * and an empty value sends b(String) down the h() failure path.
     */
    private String h = "";

    public Context c;

    public d b;
    public e a_3;

    public i d;
    public View e;
    Surface r;

    /**
     * Read from a_3.g() by s() before a_3 is paused or released, and handed back through
     * a_3.a(int) on code 258 only when positive; a(String) and codes 256 and 257 reset it to 0.
     */
    private int p;
    private boolean g;

    /**
     * Start requested: set by b() and a(String), cleared by a(); r() and code 258 call o() only
     * while it is true.
     */
    boolean j;
    /**
     * True from c() releasing a_3 until j() creates a new one; r() uses it to choose between
     * starting the current a_3 and rebuilding.
     */
    private boolean n;
    private a_2 i;
    private o o;
    boolean k = false;
    /**
     * Set when the screen turns off while the app is not in the foreground; while set, r() starts
     * only if the app is back in the foreground.
     */
    private boolean l = false;
    private boolean m = false;
    /**
     * Starts true; codes 256 and 257 clear it, code 260 and a(String) set it again, and r() does
     * nothing while it is false.
     */
    private boolean q = true;

    h f = new c(this);

    // Forwards a player state code to the private handler.
    static void access$3300(a view, int what) {
        view.a(what);
    }

    public a(Context context) {
        super(context);
        this.c = context;
        i();
    }

    /**
     * Clears j so later r() calls stay idle until b() or a(String); when a_3 exists it calls
     * a_3.b() and then stores p through s().
     */
    public void a() {
        j = false;
        if (a_3 != null) {
            a_3.b();
            s();
        }
    }

    public void b() {
        j = true;
        r();
    }

    /**
     * Resets p so code 258 passes no old value into the new source, and sets q again in case an
     * earlier code 256 or 257 cleared it.
     */
    public void a(String path) {
        p = 0;
        this.h = path;
        j = true;
        q = true;
        r();
    }

    /**
     * p is saved first while a_3 still exists, the listener is detached with a_3.a(null) before
     * the other calls so no more codes reach a(int), and n is set so the next r() rebuilds; with
     * no a_3 nothing happens.
     */
    public void c() {
        if (a_3 != null) {
            s();
            n = true;
            m = false;
            a_3.a((j) null);
            a_3.c();
            a_3.j();
            a_3.i();
            a_3 = null;
        }
    }

    public void a(d listener) {
        this.b = listener;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * A null or empty URL is not passed on: h() reports it through b.b(), hides the indicator and
     * releases a_3. A non-empty URL is ignored while a_3 is null but stays in h for a later
     * rebuild.
     */
    public void b(String videoUrl){
        this.h = videoUrl;
        if(TextUtils.isEmpty(videoUrl)){
            h();
        }else{
            if (a_3 != null) {
                a_3.a(videoUrl);
            }
        }
    }

    public boolean d(){
        return a_3!=null ? a_3.f():false;
    }

    public int e(){
        return a_3!=null ? a_3.g():0;
    }

    public int f(){
        return a_3!=null ? a_3.h():0;
    }

    /**
     * The flag is kept so code 258 can reapply it; true sets both volumes to 0, false sets both to
     * 1.
     */
    public void a(boolean muted){
        this.g = muted;
        if(this.g){
            a(0f,0f);
        }else{
            a(1f,1f);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The receiver is unregistered before release so a late user-present broadcast cannot call
        // r() and rebuild a_3 for a detached view.
        q();
        c();
    }

    /**
     * Creates the player and the render view and attaches the render view.
     */
    public void g() {
        // k() must run before l(), which adds d to the layout; j() creates a_3 only if there is
        // none yet.
        j();
        k();
        l();
    }

    private void a(float leftVolume, float rightVolume) {
        if (a_3 != null) {
            a_3.a(leftVolume, rightVolume);
        }
    }

    // Handles the state codes reported by the player.
    private void a(int what) {
        // Example: after a(String) p is 0, so code 258 skips a_3.a(p), reapplies the mute flag,
        // reports a_3.d() and a_3.e() to d, and calls o() only if j is set. Codes 256 and 257
        // clear q, so r() stays idle until 260 or a new a(String).
        switch (what) {
            case 256:
                p = 0;
                q = false;
                n();
                if (b != null) {
                    b.a();
                }
                break;
            case 257:
                q = false;
                p = 0;
                h();
                break;
            case 258:
                if (p > 0) {
                    a_3.a(p);
                }
                a(g);
                if (d != null) {
                    d.a(a_3.d(), a_3.e());
                }
                if (j) {
                    o();
                }
                break;
            case 260:
                q = true;
                n();
                if (b != null) {
                    b.c();
                }
                break;
            case 261:
                m();
                break;
            case 262:
                n();
                break;
            default:
                break;
        }
    }

    private void h(){
        if(b!=null){
            b.b();
        }
        n();
        c();
    }

    private void i() {
        // Registering here pairs with q() in onDetachedFromWindow.
        p();
        o = new o();
    }

    private void j() {
        // Because a_3 is made only when absent, repeated g() calls keep the current one; n is
        // cleared since a live a_3 exists again.
        if (a_3 == null) {
            n = false;
            a_3 = new e(c);
            a_3.a(new b(this));
        }
    }

    private void k() {
        // API 14 and above get g, older releases f; both receive the same callback field f.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            d = new g(c, f);
        } else {
            d = new f(c, f);
        }
    }

    private void l() {
        // Clearing earlier children means repeated g() calls leave a single d in the layout.
        removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setBackgroundColor(Color.parseColor("#000000"));
        addView((View) d, params);
    }

    private void m(){
        // e is created once; later calls add it again if l() removed it, and make it visible.
        if(e==null){
            e = new ProgressBar(c);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            e.setLayoutParams(lp);
            addView(e);
        }else{
            if (e.getParent() == null) addView(e);
            e.setVisibility(View.VISIBLE);
        }
    }

    private void n(){
        if(e !=null){
            e.setVisibility(GONE);
        }
    }

    private void o() {
        if (a_3 != null) {
            a_3.a(r);
            a_3.a();
        }
    }

    private void p() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // The null check on i stops a second receiver from being registered.
        if (c != null && i == null) {
            i = new a_2();
            c.registerReceiver(i, filter);
        }
    }

    private void q() {
        if (c != null && i != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; i is cleared either way so p() can register again.
            try {
                c.unregisterReceiver(i);
                i = null;
            } catch (Throwable t) {
                this.i = null;
            }
        }
    }

    // Starts playback, or rebuilds a released player, when all start conditions hold.
    final void r() {
        if (j && k) {
            if (o.isForeground(c, c.getPackageName()) || !l) {
                if(q) {
                    if (!n) {
                        o();
                    } else if(!m){
                        c();
                        m = true;
                        j();
                        b(h);
                        o();
                    }
                }
            }
        }
    }

    private void s() {
        if (a_3 != null) {
            p = a_3.g();
        }
    }

    private class a_2 extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {

                // A screen off while the app is in the foreground leaves a_3 alone.
                if (!a.this.o.isForeground(a.this.c, a.this.c.getPackageName())) {
                    a.this.l = true;
                    a.this.c();
                }

            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                a.this.l = false;
                a.this.r();
            }
        }
    }
}
