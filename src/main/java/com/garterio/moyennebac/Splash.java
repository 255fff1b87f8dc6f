/*
 * Shows a launch screen that puts one randomly chosen quote in a text view and posts a delayed
 * task that opens MainActivity and finishes this activity. The entrance animations run separately:
 * they start on the first window-focus gain, not in onCreate. The handler is shared between
 * onCreate, which posts the launch task, and onDestroy, which clears it.
 */
package com.garterio.moyennebac;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import java.util.Random;

/**
 * Launch screen: shows one random quote, animates the logo and the children of the container, then
 * opens MainActivity SPLASH_TIME_OUT ms after onCreate, whether or not the animations have
 * finished, unless the splash has been destroyed by then.
 */
public class Splash extends AppCompatActivity {

    /**
     * Delay before the logo starts moving, counted from when animate() runs rather than from
     * onCreate.
     */
    public static final int STARTUP_DELAY = 300;
    /**
     * Duration for the logo and the non-button children. Buttons use their own fixed 500 ms.
     */
    public static final int ANIM_ITEM_DURATION = 1000;
    /**
     * Per-child stagger on top of a fixed 500 ms offset. For example, the child at index 2 starts
     * at 300*2+500 = 1100 ms.
     */
    public static final int ITEM_DELAY = 300;

    /**
     * This timer starts in onCreate, while the animation delays count from the first focus gain.
     * Animations whose end comes after this point may be cut off. For example, a non-button child
     * at index 6 ends at 300*6+500+1000 = 3300 ms.
     */
    public static final int SPLASH_TIME_OUT = 3200;


    /**
     * Keeps the animations from replaying when the window loses focus and then regains it.
     */
    private boolean animationStarted = false;

    /**
     * Created during field initialisation on the activity's thread, so posted runnables run on
     * that thread's looper.
     */
    private final Handler handler = new Handler();

    /**
     * Each entry holds the quote text, a newline, and then the author, so the text view shows the
     * author on a second line.
     */
    private String[] citation = {
            "L'art de la réussite consiste à savoir s'entourer des meilleurs.\nJohn kennedy",
            "L'échec est le fondement de la réussite.\nLao Tseu",
            "La patience est un élément clé de la réussite.\nBill Gates",
            "Il n'y a de réussite qu'à partir de la vérité.\nCharles De Gaulle",
            "La clé de la réussite, c'est le désir.\nAl Pacino",
            "La réussite est le fruit du travail, du courage et de l'intelligence.\nTayeb Bendjelti",
            "Il n'y a pas de réussite facile ni d'échecs définitifs.\nMarcel Proust",
            "Prendre des risques n'est pas une obligation, mais nécessaire pour notre réussite.\nRafik Adili",
            "Vise toujours la réussite et oublie le succès.\nHelen Hayes",
            "Aucun de nous, en agissant seul, ne peut atteindre le succès.\nNelson Mandela",
            "Rien de grand ne s’est accompli dans le monde sans passion.\nGeorg Wilhelm Friedrich Hegel",
            "Le succès est la somme de petits efforts répétés jour après jour.\nRobert Collier",
            "La distance entre la folie et le génie n’est mesurée que par le succès.\nBruce Feirstein",
            "Le seul endroit où Succès vient avant Travail c’est dans le dictionnaire.\nVidal Sassoon",
            "Le succès ne vient pas à vous, vous allez au succès.\nMarva Collins",
            "Il y a bien des manières de ne pas réussir, mais la plus sûre est de ne pas prendre de risques.\nBenjamin Franklin",
            "Un échec est un succès si on en retient quelque chose.\nMalcolm Forbes",
            "Les rêves d’aujourd’hui sont la réalité de demain.\nDean Marshall",
            "Si vous avez su en rêver, vous saurez le faire.\nWalt Disney",
            "La seule chose promise d’avance à l’échec, c’est celle que l’on ne tente pas.\nPaul-Emile Victor",
            "Tomber sept fois, se relever huit.\nPhilippe Labro",
            "La réussite consiste à aller d’échec en échec sans perdre son enthousiasme.\nWinston Churchill",
            "Je ne rêve pas la nuit, je rêve toute la journée, ma vie est un rêve.\nSteven Spielberg",
            "Ce que d’autres ont réussi on peut toujours le réussir.\nAntoine de Saint Exupéry",
            "Il n’y a qu’une façon d’échouer, c’est d’abandonner avant d’avoir réussi.\nGeorges Clemenceau",
            "Un but est un rêve avec un délai.\nNapoleon Hill",
            "Échec ou réussite, ce que l’on tente est mieux que le sommeil.\nRobert Sabatier",
            "La peur de l’échec enterre la réussite.\nRobert Sabatier",
            "Les seules limites que connaît la réalisation de l'avenir, ce sont nos doutes d'aujourd'hui.\nFranklin Roosevelt",
            "Derrière chaque grand succès, il y a un grand acte de sacrifice.\nGuruku",
            "C'est toujours l'impatience de gagner qui fait perdre.\nLouis XIV"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied before setContentView so the inflated layout picks up the theme's attributes.
        setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_splash);//Set the xml layout as the screen's contents

        // Orientation is locked to portrait on every API level except 26.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        TextView textView = findViewById(R.id.tvCitation);
        // nextInt(length) returns 0 to length-1, so any entry can be picked and the index never
        // goes out of range.
        textView.setText(citation[(new Random()).nextInt(citation.length)]);

        //Display the initial splash screen for 3200 milliseconds
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Explicit intent naming the next screen directly.
                Intent intent = new Intent(Splash.this, MainActivity.class);
                startActivity(intent);
                // Removing the splash from the back stack means Back from MainActivity does not
                // return here.
                finish();//Kill the splash
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message on this handler, including the
        // delayed launch, so a splash closed early does not start MainActivity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Starts the entrance animations the first time the window gains focus, after the views
        // have been laid out.
        if (hasFocus && !animationStarted) {
            animationStarted = true;
            animate();
            super.onWindowFocusChanged(hasFocus);
        }
    }

    private void animate() {
        ImageView iv = findViewById(R.id.img_logo);
        ViewGroup container = findViewById(R.id.container);


        // The logo slides to translationY 0 from whatever offset the layout gave it. It starts 300
        // ms after animate() runs and ends at 1300 ms.
        ViewCompat.animate(iv)
                .translationY(0)
                .setStartDelay(STARTUP_DELAY)
                .setDuration(ANIM_ITEM_DURATION)
                .setInterpolator(new DecelerateInterpolator(1.2f))
                .start();


        for (int i = 0; i < container.getChildCount(); i++) {
            View v = container.getChildAt(i);
            ViewPropertyAnimatorCompat viewAnimator;

            // Non-button children move to translationY 25 and fade to full opacity. Buttons
            // instead grow to full scale over 500 ms. Their starting values come from the layout.
            if (!(v instanceof Button)) {
                viewAnimator = ViewCompat.animate(v)
                        .translationY(25)
                        .alpha(1)
                        .setStartDelay((ITEM_DELAY * i) + 500)
                        .setDuration(ANIM_ITEM_DURATION);
            } else {
                viewAnimator = ViewCompat.animate(v)
                        .scaleY(1)
                        .scaleX(1)
                        .setStartDelay((ITEM_DELAY * i) + 500)
                        .setDuration(500);
            }

            // The interpolator is set here once for whichever animator was built. It uses the
            // default decelerate factor, not the logo's 1.2.
            viewAnimator.setInterpolator(new DecelerateInterpolator()).start();
        }


    }

}
