/*
 * Hosts the price-list admin screen, where a side menu of buttons swaps fragments in one container
 * and Listino is always available. onCreate reads the operator from the launching intent. It
 * enables or hides each optional button by active verticals, platform and customization flags, and
 * hides the whole side menu when no optional button is enabled. Every click clears the selection,
 * marks its own button and calls onChangeFragment, which builds a fresh fragment and replaces the
 * container. The last ListinoFragment created is kept so an image-picker result can be handed back
 * to it.
 */
package com.ixvibex.pos.admin.pricelist;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixvibex.pos.R;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.services.operator.OperatorService;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class ListinoMain extends Hilt_ListinoMain {
    /**
     * Intent extra key for the operator id; it is read with getInt, so callers must put an int
     * value.
     */
    public static final String USER_ID = "userId";

    private Button btnListino, btnVarianti, btnSmartmenu, btnCopertiServizio, btnMenu, btnTags;
    private Button btnPfand;
    /**
     * Switch keys for onChangeFragment; they only need to be distinct, and being final with
     * literal values lets them serve as case labels.
     */
    private final int SELECTION_LISTINO = 1;
    private final int SELECTION_VARIANTI = 2;
    private final int SELECTION_SMARTMENU= 3;
    private final int SELECTION_COPERTI_SERVIZIO= 4;
    private final int SELECTION_PFAND= 5;
    private final int SELECTION_MENU= 6;
    private final int SELECTION_TAGS= 7;

    /**
     * Launching intent extras, kept so onChangeFragment can check EDIT_FROM_FRONTEND and
     * PRODUCT_ID each time Listino is shown.
     */
    Bundle extras;
    /**
     * Stays null when the intent carries no extras; it is passed only to the Listino and Varianti
     * fragments.
     */
    Operator operator;
    /**
     * Null until Listino is first shown, which onCreate does before returning; each Listino click
     * replaces it with a new instance.
     */
    private ListinoFragment listinoFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listino_main);

        OperatorService operatorService = OperatorService.INSTANCE;

        // Set to true as soon as any optional button gets a listener; if it stays false, only
        // Listino exists and the side menu is hidden.
        boolean serviziBtnVisible = false;

        extras = getIntent().getExtras();
        if (extras != null){
            // Bundle.getInt gives 0 when the extra is absent, so that id is looked up in that
            // case.
            operator = operatorService.GetOperator(extras.getInt(USER_ID));
        }

        FontUtils.setCustomFont(findViewById(R.id.listino_main));

        ViewGroup sidemenu = findViewById(R.id.listino_sidemenu);
        btnListino = findViewById(R.id.listino_main_listino);
        btnVarianti = findViewById(R.id.listino_main_varianti);
        btnSmartmenu = findViewById(R.id.listino_main_smartmenu);
        btnCopertiServizio = findViewById(R.id.listino_main_coperti_servizio);
        btnPfand = findViewById(R.id.listino_pfund);
        btnMenu = findViewById(R.id.listino_menu);
        btnTags = findViewById(R.id.listino_tags);

        // Listino always visible
        btnListino.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unselectAll();
                btnListino.setSelected(true);
                onChangeFragment(SELECTION_LISTINO);
            }
        });


        // Varianti needs vertical 17 or _TAW. Each optional button below has its own condition,
        // and a hidden button never gets a listener.
        if (VerticalsManager.getInstance().isActive(17) ||
                VerticalsManager.getInstance().isActive("_TAW")) {
            // Varianti
            btnVarianti.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    unselectAll();
                    btnVarianti.setSelected(true);
                    onChangeFragment(SELECTION_VARIANTI);
                }
            });
            serviziBtnVisible = true;
        } else {
            btnVarianti.setVisibility(View.GONE);
        }

        if (!VerticalsManager.getInstance().isActive(5)) {
            btnSmartmenu.setVisibility(View.GONE);
        } else {
            // Smartmenu
            btnSmartmenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    unselectAll();
                    btnSmartmenu.setSelected(true);
                    onChangeFragment(SELECTION_SMARTMENU);
                }
            });
            serviziBtnVisible = true;
        }




        if (!VerticalsManager.getInstance().isActive(1)){
            btnCopertiServizio.setVisibility(View.GONE);
        } else {
            // Coperti/servizio/popoli
            btnCopertiServizio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    unselectAll();
                    btnCopertiServizio.setSelected(true);
                    onChangeFragment(SELECTION_COPERTI_SERVIZIO);
                }
            });
            serviziBtnVisible = true;
        }

        // Pfand is hidden on fiscal builds even when vertical 1 is active, so it can be missing
        // while Coperti/servizio is shown.
        if (Platform.isFiscalVersion() || !VerticalsManager.getInstance().isActive(1)) {
            btnPfand.setVisibility(View.GONE);
        } else {
            btnPfand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    unselectAll();
                    btnPfand.setSelected(true);
                    onChangeFragment(SELECTION_PFAND);
                }
            });
            serviziBtnVisible = true;
        }

        // Menu and Tags are shown or hidden together; both need the customization flag and
        // vertical 1.
        if (Customization.menu && VerticalsManager.getInstance().isActive(1)) {
            // Menu e tag
            btnMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    unselectAll();
                    btnMenu.setSelected(true);
                    onChangeFragment(SELECTION_MENU);
                }
            });
            btnTags.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    unselectAll();
                    btnTags.setSelected(true);
                    onChangeFragment(SELECTION_TAGS);
                }
            });
            serviziBtnVisible = true;
        } else {
            btnMenu.setVisibility(View.GONE);
            btnTags.setVisibility(View.GONE);
        }

        // Start
        btnListino.setSelected(true);
        if(!serviziBtnVisible)
            sidemenu.setVisibility(View.GONE);
        else
            sidemenu.setVisibility(View.VISIBLE);
        // Showing Listino here sets listinoFragment before any activity result can arrive.
        onChangeFragment(SELECTION_LISTINO);
    }

    /** deseleziona tutti i pulsanti */
	private void unselectAll() {
        // Hidden buttons are cleared too, so each click handler can clear everything and then
        // select only itself.
        btnListino.setSelected(false);

        btnVarianti.setSelected(false);

        btnSmartmenu.setSelected(false);

        btnCopertiServizio.setSelected(false);

        btnMenu.setSelected(false);
        btnTags.setSelected(false);

        btnPfand.setSelected(false);
	}

	/** cambio fragment */
    private void onChangeFragment(int resource){
    	// Each call creates a new fragment and replaces whatever the container holds. Nothing is
    	// added to the back stack, so a back press reaches onBackPressed instead of a previous
    	// tab.
    	FragmentManager fm = getFragmentManager();
    	FragmentTransaction ft = fm.beginTransaction();
        switch (resource){
            case SELECTION_LISTINO:
                listinoFragment = new ListinoFragment();
                ft.replace(R.id.listino_container, listinoFragment);
                // The operator is set right after replace; commit only schedules the transaction,
                // so the fragment has its values before its lifecycle runs.
                listinoFragment.setOperator(operator);
                ft.commit();
                // When opened from the front end for editing, the PRODUCT_ID extra, read with
                // getLong and so 0 if absent, is handed to the new fragment as productId.
                if (extras != null && extras.getBoolean("EDIT_FROM_FRONTEND")){
                    listinoFragment.productId = extras.getLong("PRODUCT_ID");
                }
                break;
            case SELECTION_VARIANTI:
                VariantsFragment variantsFragment = new VariantsFragment();
                ft.replace(R.id.listino_container, variantsFragment);
                variantsFragment.setOperator(operator);
                ft.commit();
                break;
            case SELECTION_SMARTMENU:
                ft.replace(R.id.listino_container, new SmartmenuConfigFragment());
                ft.commit();
                break;
            case SELECTION_COPERTI_SERVIZIO:
                // ServizioFragment is built through its createInstance factory; the other
                // fragments use plain constructors.
                ServizioFragment servizioFragment = ServizioFragment.createInstance();
                ft.replace(R.id.listino_container, servizioFragment);
                ft.commit();
                break;
            case SELECTION_PFAND:
                PfandFragment pFandFragment = new PfandFragment();
                ft.replace(R.id.listino_container, pFandFragment);
                ft.commit();
                break;
            case SELECTION_MENU:
                MenuFragment menuFragment = new MenuFragment();
                ft.replace(R.id.listino_container, menuFragment);
                ft.commit();
                break;
            case SELECTION_TAGS:
                TagsFragment tagsFragment = new TagsFragment();
                ft.replace(R.id.listino_container, tagsFragment);
                ft.commit();
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // EditProductDlg.IMAGE_REQUEST is the image picker. On Android 10 (Q) and later the result
        // is a document URI resolved to a path, with searchPath left null; on older versions the
        // name and path come as intent extras.
        if(requestCode == EditProductDlg.IMAGE_REQUEST &&
                resultCode == Activity.RESULT_OK) {
            String imageName = null;
            String searchPath = null;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Uri imageUri = data.getData();
                imageName = Utils.getPathFromDocumentUri(imageUri, this);
            } else {
                imageName = data.getStringExtra("imageName");
                searchPath = data.getStringExtra("searchPath");
            }
            // listinoFragment is set at this point because onCreate shows Listino before any
            // result can come back.
            listinoFragment.updateProductImage(imageName, searchPath);
        }
    }


    @Override
    public void onBackPressed() {
        // getParent is null when this activity is not embedded in a parent. Outside WallE, back is
        // therefore forwarded only when a parent exists; any exception, that case included, is
        // caught and ignored.
        try {
            // on WallE the price list activity is closed directly
            if(Platform.isWallE()){
                finish();
                return;
            }

            // Leaves the decision to close to the parent activity.
            getParent().onBackPressed();

        } catch (Exception e) {}
    }

}
