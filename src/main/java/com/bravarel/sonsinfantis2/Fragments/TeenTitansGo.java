/*
 * Builds a scrolling page of sound buttons and keeps each button's on/off state in shared
 * preferences, stored under the button's view id as a string and read with a default of true. When
 * the view is created, the layout is inflated, the animated down arrow is tied to the scroll view,
 * and every button gets its saved state, the click listener from BaseFragment and a place in the
 * static buttons list. The Observer methods operate on that list, so they only see buttons once
 * onCreateView has run. update and updateAll adjust the displayed state alone, whereas
 * DesativarBotoesAleatorios and SetButtonsActivate also persist it.
 */
package com.bravarel.sonsinfantis2.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;
import com.bravarel.sonsinfantis2.Abstractions.Observer;
import com.bravarel.sonsinfantis2.R;
import com.bravarel.sonsinfantis2.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TeenTitansGo extends BaseFragment implements Observer {

    /**
     * The page that getInstance returns; it is replaced in onCreateView by whichever instance is
     * building its view.
     */
    private static TeenTitansGo teenTitansGo;

    /**
     * Static buttons of the latest built view, null before the first onCreateView; update,
     * updateAll, DesativarBotoesAleatorios and SetButtonsActivate all iterate it.
     */
    private static List<Button> buttons;

    /**
     * Single shared instance, created lazily on the first call and returned afterwards, unless the
     * pager restores the page in its place.
     */
    public static TeenTitansGo getInstance() {
        if (teenTitansGo == null) {
            teenTitansGo = new TeenTitansGo();
        }

        return teenTitansGo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Rebuilt on every view creation, so buttons from a previous view are dropped rather than
        // mixed with the new ones.
        buttons = new ArrayList<>();
        // The page on screen is the shared one, also when the pager restored it after a restart.
        teenTitansGo = this;

        View view = inflater.inflate(R.layout.fragment_teen_titans_go, container, false);

        ImageView imageViewGif = view
                .findViewById(R.id.gif_arrow_down);
        // Glide loads the arrow drawable as an animated GIF into the arrow image.
        Glide.with(this).load(R.drawable.arrow_down).asGif()
                .into(imageViewGif);

        ScrollView scrollView = view.findViewById(R.id.scroll_view);
        // The scroll listener from BaseFragment receives the arrow together with the scroll view
        // it observes, and the arrow's click listener is bound to that same scroll view.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(getOnScrollChangeListener(scrollView,imageViewGif));

        imageViewGif.setOnClickListener(getArrowDownOnClickListener(scrollView));

        // The sixteen blocks from here on follow one pattern: look up the button, activate it
        // unless preferences hold false for its id, give it the shared click listener and append
        // it to buttons. A button missing from this sequence is ignored by update and by the
        // random deactivation.
        Button button = view.findViewById(R.id.btn_ttg_azarat);
        if (Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(button.getId()), true)) {
            button.setActivated(true);
        } else {
            button.setActivated(false);
        }
        button.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(button);

        button = view.findViewById(R.id.btn_ttg_cyborg_brincadeira);
        if (Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(button.getId()), true)) {
            button.setActivated(true);
        } else {
            button.setActivated(false);
        }
        button.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(button);

        button = view.findViewById(R.id.btn_ttg_cyborg_genio);
        if (Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(button.getId()), true)) {
            button.setActivated(true);
        } else {
            button.setActivated(false);
        }
        button.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(button);

        button = view.findViewById(R.id.btn_ttg_cyborg_hamburgao);
        if (Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(button.getId()), true)) {
            button.setActivated(true);
        } else {
            button.setActivated(false);
        }
        button.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(button);

        button = view.findViewById(R.id.btn_ttg_cyborg_mutano_torta);
        if (Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(button.getId()), true)) {
            button.setActivated(true);
        } else {
            button.setActivated(false);
        }
        button.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(button);

        button = view.findViewById(R.id.btn_ttg_estelar_amor);
        if (Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(button.getId()), true)) {
            button.setActivated(true);
        } else {
            button.setActivated(false);
        }
        button.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(button);

        button = view.findViewById(R.id.btn_ttg_estelar_historia);
        if (Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(button.getId()), true)) {
            button.setActivated(true);
        } else {
            button.setActivated(false);
        }
        button.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(button);

        button = view.findViewById(R.id.btn_ttg_mutano_alface);
        if (Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(button.getId()), true)) {
            button.setActivated(true);
        } else {
            button.setActivated(false);
        }
        button.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(button);

        button = view.findViewById(R.id.btn_ttg_mutano_burrito);
        if (Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(button.getId()), true)) {
            button.setActivated(true);
        } else {
            button.setActivated(false);
        }
        button.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(button);

        button = view.findViewById(R.id.btn_ttg_mutano_fica_frio);
        if (Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(button.getId()), true)) {
            button.setActivated(true);
        } else {
            button.setActivated(false);
        }
        button.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(button);

        button = view.findViewById(R.id.btn_ttg_mutano_nojo);
        if (Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(button.getId()), true)) {
            button.setActivated(true);
        } else {
            button.setActivated(false);
        }
        button.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(button);

        button = view.findViewById(R.id.btn_ttg_mutano_risada);
        if (Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(button.getId()), true)) {
            button.setActivated(true);
        } else {
            button.setActivated(false);
        }
        button.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(button);

        button = view.findViewById(R.id.btn_ttg_ravena_animadissima);
        if (Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(button.getId()), true)) {
            button.setActivated(true);
        } else {
            button.setActivated(false);
        }
        button.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(button);

        button = view.findViewById(R.id.btn_ttg_robin_fim_de_papo);
        if (Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(button.getId()), true)) {
            button.setActivated(true);
        } else {
            button.setActivated(false);
        }
        button.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(button);

        button = view.findViewById(R.id.btn_ttg_robin_fome);
        if (Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(button.getId()), true)) {
            button.setActivated(true);
        } else {
            button.setActivated(false);
        }
        button.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(button);

        button = view.findViewById(R.id.btn_ttg_ttg_risadas);
        if (Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(button.getId()), true)) {
            button.setActivated(true);
        } else {
            button.setActivated(false);
        }
        button.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(button);


        return view;
    }

    /**
     * Sets the displayed state of any button with this view id, without saving; if no button here
     * has that id, nothing changes.
     */
    @Override
    public void update(int id, Boolean isActivated) {
        for (Button button: buttons) {

            if(button.getId() == id){
                button.setActivated(isActivated);
            }
        }
    }

    /**
     * Applies one state to every button on screen; preferences are left as they were.
     */
    @Override
    public void updateAll(Boolean isActivated) {
        for (Button button: buttons) {
            button.setActivated(isActivated);
        }
    }

    /**
     * quantity is the number of buttons that should be off afterwards: the buttons already off are
     * counted off it first, and only the difference is switched off at random and saved.
     */
    @Override
    public void DesativarBotoesAleatorios(int quantity) {
        for (Button button: buttons) {
            if(button.isActivated()){

            }
            else{
                // Example: 16 buttons, 4 already off, quantity 6 gives quantity 2, so two active
                // buttons are chosen and turned off, giving 6 off in total.
                quantity--;
            }
        }

        // An exact match returns at once; if more buttons are already off than quantity, it goes
        // negative, the loop runs zero times, and no button is reactivated.
        if(quantity == 0){
            return;
        }
        else {
            for (int i = 0; i <= quantity - 1; i++) {
                Random randomGenerator = new Random();
                Button buttonSelected = buttons.get(randomGenerator.nextInt(buttons.size()));
                buttonSelected = buttons.get(randomGenerator.nextInt(buttons.size()));

                // Keeps drawing until the pick is still activated, so every pass turns off a
                // button that was on.
                while (!buttonSelected.isActivated()) {
                    buttonSelected = buttons.get(randomGenerator.nextInt(buttons.size()));
                }

                buttonSelected.setActivated(false);
                // Persists the off state under the button's id for the next onCreateView; apply
                // commits asynchronously.
                Utils.getSharedPreferences(getActivity()).edit().putBoolean(Integer.toString(buttonSelected.getId()), false).apply();
            }
        }
    }

    /**
     * Gives all buttons on this page the same state and saves each one, whereas updateAll only
     * changes what is shown.
     */
    @Override
    public void SetButtonsActivate(boolean isActivated) {
        for(Button button: buttons){
            button.setActivated(isActivated);
            Utils.getSharedPreferences(getActivity()).edit().putBoolean(Integer.toString(button.getId()), isActivated).apply();
        }
    }
}
