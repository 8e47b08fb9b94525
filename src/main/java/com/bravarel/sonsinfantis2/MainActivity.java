package com.bravarel.sonsinfantis2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.bumptech.glide.Glide;
import com.bravarel.sonsinfantis2.Abstractions.Observer;
import com.bravarel.sonsinfantis2.Abstractions.Subject;
import com.bravarel.sonsinfantis2.BillingListeners.BillingServicePurchaseListener;
import com.bravarel.sonsinfantis2.BillingListeners.BillingServiceStatusListener;
import com.bravarel.sonsinfantis2.Fragments.BaseFragment;
import com.bravarel.sonsinfantis2.Fragments.DanielTigre;
import com.bravarel.sonsinfantis2.Fragments.Dora;
import com.bravarel.sonsinfantis2.Fragments.TeenTitansGo;
import com.bravarel.sonsinfantis2.Services.AdsService;
import com.bravarel.sonsinfantis2.Services.MediaPlayerService;
import com.bravarel.sonsinfantis2.ViewListeners.PageChangeListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Hosts the three sound pages, the billing client and the ad state, and relays unlocked buttons to
 * the pages through the Subject interface.
 */
public class MainActivity extends AppCompatActivity implements Subject {
    public Context mainContext = this;
    //region Objetos
    private List<CustomMenuItem> menuItems;
    private CustomMenuItem menuItem;
    private ListView mDrawerList;
    private BillingClient billingClient;
    private Purchase.PurchasesResult purchaseResult;
    private BroadcastReceiver billingSetupFinishedBc, compraEfetuadaBc, videoCompletoBc, videoIncompletoBc, setArrowRightBc, setArrowLeftBc;
    private SharedPreferences.Editor editor;
    private List<String> skuList;
    private List<SkuDetails> skuDetailsListSaved;
    private Button btn_help, btn_stop, btn_remove_ads;
    private List<Observer> observers; //Lista de Observers
    //endregion

    //region Objetos - Tratadores de Eventos
    private BillingServiceStatusListener billingServiceStatusListener;
    private BillingServicePurchaseListener billingServicePurchaseListener;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    //endregion

    //region Views
    private ViewPager mViewPager;
    private ImageView gif_arrow_right;
    private ImageView gif_arrow_left;
    //endregion

    //#region CicloOnCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Order matters: billingClient is built in ConfigurarObjetos with the listener made in
        // InicializarListeners, and the receivers are registered before the connection is started.
        InicializarObjetos();
        InicializarListeners();
        ConfigurarObjetos();
        BroadcastHandlers();
        StartBillingClient();
    }
    //#endregion

    //region Métodos-Padrão
    private void InicializarSingletons(){
        Utils.Init();
        MediaPlayerService.Init();
        AdsService.Start(mainContext);
    }

    private void InicializarObjetos() {
        observers = new ArrayList<>();
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = findViewById(R.id.container);
        gif_arrow_right = findViewById(R.id.gif_arrow_right);
        gif_arrow_left = findViewById(R.id.gif_arrow_left);
        NavigationView nView = findViewById(R.id.nvView);
        // The menu list lives inside the first header view of the navigation drawer, not in the
        // activity layout.
        mDrawerList = nView.getHeaderView(0).findViewById(R.id.menu_items);
        menuItems = new ArrayList<>();
        menuItem = new CustomMenuItem(this.getDrawable(R.drawable.lock));
        btn_help = findViewById(R.id.btn_help);
        btn_stop = findViewById(R.id.btn_stop);
        btn_remove_ads = findViewById(R.id.btn_remove_ads);
        skuList = new ArrayList<>();
        skuDetailsListSaved = new ArrayList<>();
        // Writes go to this activity's private preferences, the same file that
        // Utils.getSharedPreferences returns elsewhere for this activity.
        editor = Utils.getSharedPreferences(this).edit();
    }

    private void InicializarListeners() {
        billingServicePurchaseListener = new BillingServicePurchaseListener(mainContext);
        billingServiceStatusListener = new BillingServiceStatusListener(mainContext);
        onPageChangeListener = new PageChangeListener();
    }

    private void ConfigurarObjetos() {
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        // With only three pages, a limit of 4 keeps every page alive once created.
        mViewPager.setOffscreenPageLimit(4);

        // The pager opens on the first page, so there is nothing to the left yet.
        gif_arrow_left.setVisibility(View.INVISIBLE);

        //Glide Lib
        Glide.with(this).load(R.drawable.arrow_right)
                .asGif()
                .into(gif_arrow_right);

        Glide.with(this).load(R.drawable.arrow_left)
                .asGif()
                .into(gif_arrow_left);

        // Brought to the front so the arrows draw above the pager.
        gif_arrow_left.bringToFront();
        gif_arrow_right.bringToFront();

        gif_arrow_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewPager clamps the index, so tapping past the first page leaves it where it
                // is.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
            }
        });

        gif_arrow_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Likewise clamped at the last page.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            }
        });

        // The list has a single item, and any click opens WebViewActivity regardless of position.
        menuItems.add(menuItem);
        ListViewAdapter adapter = new ListViewAdapter(menuItems, this);
        mDrawerList.setAdapter(adapter);

        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mainContext, WebViewActivity.class);
                startActivity(intent);
            }
        });

        btn_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.showMessage(mainContext, getString(R.string.AvisoTitle), getString(R.string.AvisoAdsIndisponivel));
            }
        });

        btn_stop.bringToFront();
        btn_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaPlayerService.StopSound();
            }
        });

        btn_remove_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the product details have not arrived yet, get(0) on the saved list throws,
                // and the message is shown in a dialog instead.
                try {
                    StartBillingFlow();
                } catch (Exception e) {
                    Utils.showMessage(mainContext, getString(R.string.ErrorTitle), e.getMessage());
                }
            }
        });

        // Purchase updates are delivered to billingServicePurchaseListener; the Billing Library
        // requires enablePendingPurchases before build.
        billingClient = BillingClient.newBuilder(mainContext)
                .enablePendingPurchases()
                .setListener(billingServicePurchaseListener)
                .build();
    }

    private void BroadcastHandlers() {
        // Every receiver reads the "Status" extra; a missing extra counts as false.
        compraEfetuadaBc = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!intent.getBooleanExtra("Status", false))
                    return;
                // A successful purchase hides the button, unlocks all three pages and turns ads
                // off.
                btn_remove_ads.setVisibility(View.INVISIBLE);
                TeenTitansGo.getInstance().updateAll(true);
                Dora.getInstance().updateAll(true);
                DanielTigre.getInstance().updateAll(true);
                AdsService.RemoveAds();
                Utils.showMessage(mainContext, getString(R.string.SucessoTitle), getString(R.string.OK));
            }
        };
        videoCompletoBc = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!intent.getBooleanExtra("Status", false))
                    return;
                Utils.showMessage(mainContext, getString(R.string.SucessoTitle), getString(R.string.BotaoLiberado));
                // The unlock is saved under the button id as a string; pressedButtonId is read
                // when the broadcast arrives.
                editor.putBoolean(Integer.toString(BaseFragment.pressedButtonId), true);
                editor.apply();
                notifyObservers(BaseFragment.pressedButtonId, true);
            }
        };

        videoIncompletoBc = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!intent.getBooleanExtra("Status", false))
                    return;
                // An incomplete video only triggers loading another rewarded ad.
                AdsService.loadRewardedVideoAd(mainContext);
            }
        };

        billingSetupFinishedBc = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!intent.getBooleanExtra("Status", false))
                    return;
                // Each setup broadcast appends the SKU again, so repeated setups leave duplicates
                // in skuList.
                skuList.add(getString(R.string.Remover_Propagandas));
                SkuDetailsParams.Builder skuParams = SkuDetailsParams.newBuilder();
                skuParams.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                // The answer arrives later and replaces the saved list wholesale; until then the
                // list stays empty.
                billingClient.querySkuDetailsAsync(skuParams.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                        skuDetailsListSaved = list;
                    }
                });
                // queryPurchases answers synchronously, without waiting for the details query
                // above.
                purchaseResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                HandleExistentPurchases();
            }
        };

        setArrowRightBc = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // False or a missing extra hides the arrow.
                boolean status = intent.getBooleanExtra("Status", false);
                if (status) {
                    gif_arrow_right.setVisibility(View.VISIBLE);
                } else {
                    gif_arrow_right.setVisibility(View.INVISIBLE);
                }
            }
        };

        setArrowLeftBc = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean status = intent.getBooleanExtra("Status", false);
                if (status) {
                    gif_arrow_left.setVisibility(View.VISIBLE);
                } else {
                    gif_arrow_left.setVisibility(View.INVISIBLE);
                }
            }
        };

        // Local broadcasts reach only this process; each receiver is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(billingSetupFinishedBc,
                new IntentFilter("BillingSetupFinished"));
        LocalBroadcastManager.getInstance(this).registerReceiver(compraEfetuadaBc,
                new IntentFilter("CompraEfetuada"));
        LocalBroadcastManager.getInstance(this).registerReceiver(videoCompletoBc,
                new IntentFilter("VideoCompleto"));
        LocalBroadcastManager.getInstance(this).registerReceiver(videoIncompletoBc,
                new IntentFilter("VideoIncompleto"));
        LocalBroadcastManager.getInstance(this).registerReceiver(setArrowRightBc,
                new IntentFilter("SetArrowRightVisible"));
        LocalBroadcastManager.getInstance(this).registerReceiver(setArrowLeftBc,
                new IntentFilter("SetArrowLeftVisible"));
    }
    //#endregion

    private void StartBillingClient() {
        try {
            // The setup outcome goes to billingServiceStatusListener; an exception here is shown
            // as a dialog.
            billingClient.startConnection(billingServiceStatusListener);
        } catch (Exception e) {
            Utils.showMessage(this, "Exception: ", e.getMessage());
        }
    }

    private void StartBillingFlow() {
        // The flow starts only when this check returns OK; any other code returns without
        // feedback.
        BillingResult billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.IN_APP_ITEMS_ON_VR);
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetailsListSaved.get(0))
                    .build();
            billingClient.launchBillingFlow(this, billingFlowParams);
        }
    }

    private void HandleExistentPurchases() {
        // Non-OK results are ignored. If purchases exist but none matches the SKU, neither the
        // unlock nor the button reset runs.
        if (purchaseResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (purchaseResult.getPurchasesList().size() > 0) {
                for (Purchase purchase : purchaseResult.getPurchasesList()) {
                    if (purchase.getSku().equals(getString(R.string.Remover_Propagandas))) {

                        //após a compra do item, o botão é desabilitado permanentemente.
                        btn_remove_ads.setVisibility(View.INVISIBLE);

                        TeenTitansGo.getInstance().updateAll(true);
                        Dora.getInstance().updateAll(true);
                        DanielTigre.getInstance().updateAll(true);
                        AdsService.RemoveAds();
                    }
                }
            } else DesativarBotoesAleatorios(Utils.getSharedPreferences(this).getBoolean("Reset", false));
        }
    }

    /**
     * Acts only when the "Reset" flag is set: each page gets DesativarBotoesAleatorios(5), then
     * the flag is cleared so this runs once per reset.
     */
    private void DesativarBotoesAleatorios(boolean getBoolean) {
        // This local editor shadows the field of the same name.
        SharedPreferences.Editor editor = Utils.getSharedPreferences(this).edit();
        if (getBoolean) {
            TeenTitansGo.getInstance().DesativarBotoesAleatorios(5);
            Dora.getInstance().DesativarBotoesAleatorios(5);
            DanielTigre.getInstance().DesativarBotoesAleatorios(5);
            editor.putBoolean("Reset", false).apply();
        }
    }

    /**
     * Consumes the purchase so it can be bought again, shows the button and re-enables ads.
     */
    private void Dev_ConsumirItem(Purchase purchase) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .setDeveloperPayload(purchase.getDeveloperPayload())
                .build();

        ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Utils.showMessage(mainContext, getString(R.string.SucessoTitle), "Item Consumido");
                }
            }
        };

        //Consumir Item
        billingClient.consumeAsync(consumeParams, consumeListener);
        // Runs right away, before and regardless of the consume result.
        btn_remove_ads.setVisibility(View.VISIBLE);

        AdsService.Enabled = true;
        AdsService.Start(mainContext);

    }

    //#region Métodos Herdados e Interface Subject
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void addObserver(Observer observer) {
        observers.add(observer);
    }

    @Override
    public void notifyObservers(int id, Boolean pressed) {
        // An observer added more than once is notified once for each time it was added.
        for (Observer observer : observers)
            observer.update(id, pressed);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A date of "dd-MM-yyyy HH:mm:ss" split on '-', ' ' and ':' gives [day, month, year, hour,
        // minute, second].
        SharedPreferences.Editor spe = Utils.getSharedPreferences(this).edit();
        // Singletons are re-initialized before the date check, which refreshes Utils.openTime on
        // every start.
        InicializarSingletons();

        Calendar now = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentDate = dateFormat.format(now.getTime());
        String[] auxDate = currentDate.split("-| |:");
        String storedDate = Utils.getSharedPreferences(this).getString("Date", "");
        // No stored date means this is the first run: save the date and request a reset.
        if (storedDate.isEmpty()) {
            //esta parte é executada quando ainda não há data salva (primeira execução).
            spe.putString("Date", currentDate).apply();
            // Both puts share one editor, so the second apply writes both values.
            spe.putBoolean("Reset", true).apply();
            return;
        } else {
            String[] auxSaved = storedDate.split("-| |:");
            int storedDay = Integer.parseInt(auxSaved[0]);
            int storedMonth = Integer.parseInt(auxSaved[1]);
            // The year is parsed but not kept; a non-numeric field throws NumberFormatException.
            Integer.parseInt(auxSaved[2]);
            int currentDay = Integer.parseInt(auxDate[0]);
            int currentMonth = Integer.parseInt(auxDate[1]);
            Integer.parseInt(auxDate[2]);

            //verifica qual mês é o atual pra poder definir o dia atual
            int diaAtual;

            // Only day and month are compared. Example: stored 15-03, now 16-03 gives 16 > 15, so
            // reset; now 15-03 gives no reset; now 02-04 has a different month, so 2 > 0 and it
            // resets.
            if (storedMonth == currentMonth)
                diaAtual = storedDay;
            else
                diaAtual = 0;

            // The year is ignored: in the same month a year later, a day at or below the stored
            // day does not reset.
            if (currentDay > diaAtual) {
                //esta parte executa quando o dia mudou desde a última data salva.
                spe.putString("Date", currentDate).apply();
                spe.putBoolean("Reset", true).apply();
            }
        }
    }

    @Override
    public void onResume() {
        // The rewarded ad may not be loaded yet, so it is null-checked before following the
        // activity lifecycle.
        if (AdsService.getmRewardedVideoAd() != null)
            AdsService.getmRewardedVideoAd().resume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        if (AdsService.getmRewardedVideoAd() != null)
            AdsService.getmRewardedVideoAd().pause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The ad is destroyed before super.onDestroy, and the receivers are unregistered after it.
        if (AdsService.getmRewardedVideoAd() != null)
            AdsService.getmRewardedVideoAd().destroy(this);

        super.onDestroy();
        // Each call pairs with a registration in BroadcastHandlers.
        LocalBroadcastManager.getInstance(mainContext).unregisterReceiver(billingSetupFinishedBc);
        LocalBroadcastManager.getInstance(mainContext).unregisterReceiver(compraEfetuadaBc);
        LocalBroadcastManager.getInstance(mainContext).unregisterReceiver(videoCompletoBc);
        LocalBroadcastManager.getInstance(mainContext).unregisterReceiver(videoIncompletoBc);
        LocalBroadcastManager.getInstance(mainContext).unregisterReceiver(setArrowRightBc);
        LocalBroadcastManager.getInstance(mainContext).unregisterReceiver(setArrowLeftBc);
    }
    //#endregion

    //#region Classe Interna
    private class SectionsPagerAdapter extends FragmentStatePagerAdapter {
        FragmentManager fragmentManager;

        private SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0 to 2 return null; getCount keeps the pager within that range.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = TeenTitansGo.getInstance();
                    // Each call appends the page as an observer with no duplicate check, so a
                    // recreated page can be listed twice.
                    addObserver(TeenTitansGo.getInstance());
                    break;
                case 1:
                    fragment = Dora.getInstance();
                    addObserver(Dora.getInstance());
                    break;
                case 2:
                    fragment = DanielTigre.getInstance();
                    addObserver(DanielTigre.getInstance());
                    break;
            }
            return fragment;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            super.restoreState(state, loader);
            // Pages restored from saved state, e.g. after a rotation, skip getItem, so they are
            // observed here.
            addObserver(TeenTitansGo.getInstance());
            addObserver(Dora.getInstance());
            addObserver(DanielTigre.getInstance());
        }

        @Override
        public int getCount() {
            // Must match the cases in getItem.
            return 3;
        }
    }
    //#endregion
}
