/*
 * Shows a scrollable page of sixteen sound buttons. Each button's on/off state is stored in shared
 * preferences under the button's id. getInstance and onCreateView keep one shared instance, and
 * onCreateView fills a static list that update, updateAll, DesativarBotoesAleatorios and
 * SetButtonsActivate all walk, so those need a built view first. Activated buttons play their
 * sound through BaseFragment's click listener, and deactivated ones ask for a rewarded video. Only
 * DesativarBotoesAleatorios and SetButtonsActivate write preferences.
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

public class DanielTigre extends BaseFragment implements Observer {

    /**
     * Shared instance, created lazily by getInstance and replaced by whichever instance last built
     * its view.
     */
    private static DanielTigre danielTigre;

    public static DanielTigre getInstance()
    {
        if(danielTigre == null)
            danielTigre = new DanielTigre();

        return danielTigre;
    }

    /**
     * Static, so the list belongs to the class rather than to one page. It holds the buttons of
     * the most recently built view and is null before any onCreateView.
     */
    private static List<Button> buttons;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A fresh list on each call, so buttons from an older view are dropped rather than kept
        // alongside the new ones.
        buttons = new ArrayList<>();
        // The page on screen is the shared one, also when the pager restored it after a restart.
        danielTigre = this;
        View view = inflater.inflate(R.layout.fragment_daniel, container, false);

        ImageView arrowDown = view.findViewById(R.id.gif_arrow_down);
        Glide.with(this).load(R.drawable.arrow_down).asGif().into(arrowDown);

        ScrollView scrollView = view.findViewById(R.id.scroll_view);
        // The arrow hides once the page can no longer scroll down and shows again otherwise.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(getOnScrollChangeListener(scrollView, arrowDown));

        arrowDown.setOnClickListener(getArrowDownOnClickListener(scrollView));

        Button baseButton = view.findViewById(R.id.btn_daniel_abertura);
        // State is read under the button id as a string. A missing key defaults to true, so on
        // first run every button starts activated.
        baseButton.setActivated(Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(baseButton.getId()), true));
        // Each button gets its own listener bound to the host activity; on click it plays the
        // sound or asks for a rewarded video, depending on the activated flag.
        baseButton.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(baseButton);

        baseButton = view.findViewById(R.id.btn_daniel_castelo);
        baseButton.setActivated(Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(baseButton.getId()), true));
        baseButton.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(baseButton);

        baseButton = view.findViewById(R.id.btn_daniel_dancem_para_professora);
        baseButton.setActivated(Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(baseButton.getId()), true));
        baseButton.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(baseButton);

        baseButton = view.findViewById(R.id.btn_daniel_delicias_na_confeitaria);
        baseButton.setActivated(Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(baseButton.getId()), true));
        baseButton.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(baseButton);

        baseButton = view.findViewById(R.id.btn_daniel_festa_de_aniversario);
        baseButton.setActivated(Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(baseButton.getId()), true));
        baseButton.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(baseButton);

        baseButton = view.findViewById(R.id.btn_daniel_grande_e_forte);
        baseButton.setActivated(Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(baseButton.getId()), true));
        baseButton.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(baseButton);

        baseButton = view.findViewById(R.id.btn_daniel_hora_da_escola);
        baseButton.setActivated(Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(baseButton.getId()), true));
        baseButton.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(baseButton);

        baseButton = view.findViewById(R.id.btn_daniel_incrivel);
        baseButton.setActivated(Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(baseButton.getId()), true));
        baseButton.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(baseButton);

        baseButton = view.findViewById(R.id.btn_daniel_lalala);
        baseButton.setActivated(Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(baseButton.getId()), true));
        baseButton.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(baseButton);

        baseButton = view.findViewById(R.id.btn_daniel_mar_azul);
        baseButton.setActivated(Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(baseButton.getId()), true));
        baseButton.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(baseButton);

        baseButton = view.findViewById(R.id.btn_daniel_muito_obrigada);
        baseButton.setActivated(Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(baseButton.getId()), true));
        baseButton.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(baseButton);

        baseButton = view.findViewById(R.id.btn_daniel_oi_vizinho);
        baseButton.setActivated(Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(baseButton.getId()), true));
        baseButton.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(baseButton);

        baseButton = view.findViewById(R.id.btn_daniel_pula);
        baseButton.setActivated(Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(baseButton.getId()), true));
        baseButton.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(baseButton);

        baseButton = view.findViewById(R.id.btn_daniel_quer_brincar);
        baseButton.setActivated(Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(baseButton.getId()), true));
        baseButton.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(baseButton);

        baseButton = view.findViewById(R.id.btn_daniel_se_algo_der_errado);
        baseButton.setActivated(Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(baseButton.getId()), true));
        baseButton.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(baseButton);

        baseButton = view.findViewById(R.id.btn_daniel_zangado);
        baseButton.setActivated(Utils.getSharedPreferences(getActivity()).getBoolean(Integer.toString(baseButton.getId()), true));
        baseButton.setOnClickListener(getOnClickListener(getActivity()));
        buttons.add(baseButton);

        return view;
    }

    /**
     * Sets the flag of every button whose id matches, and an unknown id changes nothing. Nothing
     * is written to preferences here.
     */
    @Override
    public void update(int id, Boolean status) {

        for(Button b : buttons)
        {
            if(b.getId() == id)
                b.setActivated(status);
        }
    }

    /**
     * Changes only the views. Unlike SetButtonsActivate, it stores nothing, so a rebuilt view
     * reads the old stored values again.
     */
    @Override
    public void updateAll(Boolean status)
    {
        for(Button b : buttons)
        {
            b.setActivated(status);
        }
    }

    /**
     * Deactivates random buttons until quantity are off in total. Example: with 16 buttons, 3
     * already off and quantity 5, the count drops to 2, and two more activated buttons are
     * switched off.
     */
    @Override
    public void DesativarBotoesAleatorios(int quantity) {

        // already deactivated buttons count towards the requested quantity
        for(Button b : buttons)
        {
            if(!b.isActivated())
            {
                quantity--;
            }
        }

        // If more buttons are already off than requested, quantity goes negative. The loop below
        // then runs zero times, so nothing is switched back on.
        if(quantity == 0)
        {
            return;
        }
        else
        {
            for(int i=0; i<= quantity-1; ++i)
            {
                Random random = new Random();
                int index = random.nextInt(buttons.size());
                Button tempButton = buttons.get(index);

                index = random.nextInt(buttons.size());
                tempButton = buttons.get(index);
                // Draws again until it lands on an activated button, so each pass switches one
                // off. The number left to deactivate must not exceed the activated buttons for
                // this loop to end.
                while (!tempButton.isActivated())
                {
                    index = random.nextInt(buttons.size());
                    tempButton = buttons.get(index);
                }
                tempButton.setActivated(false);
                // Storing false under the button id keeps the deactivation when the view is
                // rebuilt or the app restarts, because onCreateView reads this key.
                Utils.getSharedPreferences(DanielTigre.this.getActivity()).edit().putBoolean(Integer.toString(tempButton.getId()), false).apply();
            }
        }
    }

    /**
     * Sets every button to status and stores each one's state, so later onCreateView calls restore
     * it.
     */
    @Override
    public void SetButtonsActivate(boolean status) {

        for(Button b : buttons)
        {
            b.setActivated(status);

            Utils.getSharedPreferences(getActivity()).edit().putBoolean(Integer.toString(b.getId()), status).apply();
        }
    }
}
