/*
 * Shows one scrolling page of sound buttons whose on/off state is kept in shared preferences,
 * keyed by each button's view id turned into a string and read with a default of true, so a button
 * never saved starts activated. onCreateView inflates the layout, wires the animated down arrow to
 * the scroll view, then reads each button's saved state, attaches the click listener from
 * BaseFragment and collects the button in the static list. The Observer methods all work on that
 * list, so they need onCreateView to have run first. update and updateAll change only what is
 * shown, while DesativarBotoesAleatorios and SetButtonsActivate also write the new state back to
 * preferences.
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

public class Dora extends BaseFragment implements Observer {

    /**
     * Holds the page handed out by getInstance; onCreateView overwrites it with whichever instance
     * builds its view.
     */
    private static Dora dora;

   /**
    * Static list of the buttons in the most recently built view; it is null until the first
    * onCreateView, and every Observer method walks it.
    */
   private static List<Button> buttons;

    /**
     * Returns one shared instance, created on the first call; later calls hand back that same
     * object, or the page that the pager restored in its place.
     */
    public static Dora getInstance() {
        if (dora == null) {
            dora = new Dora();
        }

        return dora;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A new list on each view build, so a rebuilt view does not keep the buttons of an earlier
        // view alongside its own.
        buttons = new ArrayList<>();
        // The page on screen is the shared one, also when the pager restored it after a restart.
        dora = this;

        View view = inflater.inflate(R.layout.fragment_dora, container, false);

        ImageView imageViewGif = view
                .findViewById(R.id.gif_arrow_down);
        // Glide decodes the arrow drawable as an animated GIF and shows it in the arrow image.
        Glide.with(this).load(R.drawable.arrow_down).asGif()
                .into(imageViewGif);

        ScrollView scrollView = view.findViewById(R.id.scroll_view);
        // Both listeners come from BaseFragment; the scroll listener is given the arrow as well as
        // the scroll view it watches, and the arrow's click listener gets the same scroll view.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(getOnScrollChangeListener(scrollView,imageViewGif));

        imageViewGif.setOnClickListener(getArrowDownOnClickListener(scrollView));

        // Each of the sixteen blocks below repeats the same steps: find the button, set its
        // activated state from preferences, attach the shared click listener and add it to
        // buttons. A sound button left out of this list is not reached by update or by the random
        // deactivation.
        Button button = view.findViewById(R.id.btn_dora_abertura);
        if (Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(button.getId()), true)) {
            button.setActivated(true);
        } else {
            button.setActivated(false);
        }
        button.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(button);

        button = view.findViewById(R.id.btn_dora_big_little);
        if (Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(button.getId()), true)) {
            button.setActivated(true);
        } else {
            button.setActivated(false);
        }
        button.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(button);

        button = view.findViewById(R.id.btn_dora_botas_hora);
        if (Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(button.getId()), true)) {
            button.setActivated(true);
        } else {
            button.setActivated(false);
        }
        button.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(button);

        button = view.findViewById(R.id.btn_dora_conseguimos);
        if (Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(button.getId()), true)) {
            button.setActivated(true);
        } else {
            button.setActivated(false);
        }
        button.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(button);

        button = view.findViewById(R.id.btn_dora_eu_sou_dora);
        if (Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(button.getId()), true)) {
            button.setActivated(true);
        } else {
            button.setActivated(false);
        }
        button.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(button);

        button = view.findViewById(R.id.btn_dora_fast_tico);
        if (Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(button.getId()), true)) {
            button.setActivated(true);
        } else {
            button.setActivated(false);
        }
        button.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(button);

        button = view.findViewById(R.id.btn_dora_hello_tico);
        if (Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(button.getId()), true)) {
            button.setActivated(true);
        } else {
            button.setActivated(false);
        }
        button.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(button);

        button = view.findViewById(R.id.btn_dora_lets_go);
        if (Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(button.getId()), true)) {
            button.setActivated(true);
        } else {
            button.setActivated(false);
        }
        button.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(button);

        button = view.findViewById(R.id.btn_dora_livro);
        if (Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(button.getId()), true)) {
            button.setActivated(true);
        } else {
            button.setActivated(false);
        }
        button.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(button);

        button = view.findViewById(R.id.btn_dora_mapa);
        if (Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(button.getId()), true)) {
            button.setActivated(true);
        } else {
            button.setActivated(false);
        }
        button.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(button);

        button = view.findViewById(R.id.btn_dora_mochila);
        if (Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(button.getId()), true)) {
            button.setActivated(true);
        } else {
            button.setActivated(false);
        }
        button.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(button);

        button = view.findViewById(R.id.btn_dora_raposo);
        if (Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(button.getId()), true)) {
            button.setActivated(true);
        } else {
            button.setActivated(false);
        }
        button.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(button);

        button = view.findViewById(R.id.btn_dora_risadas);
        if (Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(button.getId()), true)) {
            button.setActivated(true);
        } else {
            button.setActivated(false);
        }
        button.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(button);

        button = view.findViewById(R.id.btn_dora_trem);
        if (Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(button.getId()), true)) {
            button.setActivated(true);
        } else {
            button.setActivated(false);
        }
        button.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(button);

        button = view.findViewById(R.id.btn_dora_trem2);
        if (Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(button.getId()), true)) {
            button.setActivated(true);
        } else {
            button.setActivated(false);
        }
        button.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(button);

        button = view.findViewById(R.id.btn_dora_very_good);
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
     * Changes only the on-screen state of buttons whose view id equals id; nothing is saved here,
     * and an id that is not on this page leaves every button as it was.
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
     * Like update but for all buttons on the page, again without touching preferences.
     */
    @Override
    public void updateAll(Boolean isActivated) {
        for (Button button: buttons) {
            button.setActivated(isActivated);
        }
    }

    /**
     * Treats quantity as the number of buttons that should end up deactivated: the first loop
     * subtracts the buttons already off, and only the remainder is picked at random, switched off
     * and saved.
     */
    @Override
    public void DesativarBotoesAleatorios(int quantity) {
        for (Button button: buttons) {
            if(button.isActivated()){

            }
            else{
                // For example, with 16 buttons, 2 already off and quantity 5, quantity drops to 3,
                // and three more active buttons are turned off, leaving 5 off.
                quantity--;
            }
        }

        // When the buttons already off match the target, nothing changes; when more are off than
        // asked for, quantity is negative, the loop below runs zero times, and no button is turned
        // back on.
        if(quantity == 0){
            return;
        }
        else {
            for (int i = 0; i <= quantity - 1; i++) {
                Random randomGenerator = new Random();
                Button buttonSelected = buttons.get(randomGenerator.nextInt(buttons.size()));
                buttonSelected = buttons.get(randomGenerator.nextInt(buttons.size()));

                // Draws again until it lands on a button that is still activated, so each pass
                // turns off a button that was on.
                while (!buttonSelected.isActivated()) {
                    buttonSelected = buttons.get(randomGenerator.nextInt(buttons.size()));
                }

                buttonSelected.setActivated(false);
                // Saves the off state under the button's id so the next onCreateView restores it;
                // apply writes in the background.
                Utils.getSharedPreferences(getActivity()).edit().putBoolean(Integer.toString(buttonSelected.getId()), false).apply();
            }
        }
    }

    /**
     * Puts every button on this page into the same state and saves each one, unlike updateAll,
     * which changes only the view.
     */
    @Override
    public void SetButtonsActivate(boolean isActivated) {
        for(Button button: buttons){
            button.setActivated(isActivated);
            Utils.getSharedPreferences(getActivity()).edit().putBoolean(Integer.toString(button.getId()), isActivated).apply();
        }
    }
}
