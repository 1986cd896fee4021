/*
 * Background task that links or unlinks one variant to a category or a product through
 * VariantService, then reports the change to an optional VariantsFragment once it finishes. The
 * constructor used decides which id is non-zero, and that id selects the branch taken in
 * localVariantSetting.
 */
package com.ixvibex.pos.admin.pricelist;

import android.content.Context;
import android.os.AsyncTask;

import com.ixvibex.pos.utils.data.VariantList;
import com.lorlarix.ats.persistence.models.Variant;
import com.lorlarix.ats.services.variant.VariantService;

public class VariantWorker  extends AsyncTask<Void, Void, Void>  {

    private final Context ctx;
    /**
     * Zero means unset; localVariantSetting uses these zeros to tell which constructor was used.
     */
    long variantId=0;
    long categoryId=0;
    long productId=0;
    boolean enable;
    boolean enableProduct;
    private VariantsFragment variantsFragment;

    /**
     * Category form: productId stays 0 and enableProduct false. For example, (ctx, 5, 12, false)
     * removes variant 5 from category 12 without linking it again.
     */
    public VariantWorker(Context ctx, long variantId,long id, boolean enable) {
        super();
        this.ctx = ctx;
        this.variantId = variantId;
        this.categoryId = id;
        this.enable=enable;
    }

    public VariantWorker(Context ctx,long variantId,long productId,boolean enable,boolean enableProduct){
        super();
        this.ctx = ctx;
        this.variantId = variantId;
        this.productId = productId;
        this.enableProduct = enableProduct;
        this.enable=enable;

    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Void doInBackground(Void... voids) {
        localVariantSetting();
        return null;
    }


    private void localVariantSetting(){
        // The category id is tested first; when both ids are 0 nothing is done, though
        // onPostExecute still runs.
        if(this.categoryId!=0){
            Variant variant=VariantService.INSTANCE.GetVariant(variantId);
            VariantService.INSTANCE.DeleteByCategory(variant,categoryId);
            if(enable){
                VariantService.INSTANCE.AssociateToCategory(variant,categoryId);
            }
            VariantService.INSTANCE.UpdateVariant(variant);
        }else if(this.productId!=0){
            Variant variant=VariantService.INSTANCE.GetVariant(variantId);
            // The delete runs on every call and the link is restored only when enableProduct is
            // true; the stored enable value is not read in this branch.
            VariantService.INSTANCE.DeleteByProduct(variant,productId);

            if(enableProduct){
                VariantService.INSTANCE.AssociateToProduct(variant,productId);
            }
            VariantService.INSTANCE.UpdateVariant(variant);
        }

    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Runs on the main thread after doInBackground; setVariantsFragment has to be called
        // before then, otherwise the change is not logged.
        if (variantsFragment != null) {
            String variantDescriptionById = VariantList.getVariantDescriptionById(variantId);
            variantsFragment.logModificaVariante(variantDescriptionById,1);
        }
    }

    public void setVariantsFragment(VariantsFragment variantsFragment) {
        this.variantsFragment = variantsFragment;
    }
}
