package com.landalin.topblogers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.landalin.topblogers.data.Constants;
import com.landalin.topblogers.utils.Advert;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects in-app billing through BillingProcessor and turns completed purchases into coins and ad
 * removal. onCreate reads the stored ads_removed flag and starts the processor; once it reports
 * ready, the listings of the three coin products are fetched and logged. Purchase results come
 * back through onActivityResult, which hands them to the processor, and the processor then calls
 * onProductPurchased. A subclass must assign gameEngine and advert before any purchase completes,
 * because that callback calls methods on both.
 */
public class BaseActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler{

    public BillingProcessor bp;
    public GameEngine gameEngine;
    public Advert advert;
    /**
     * Read from prefs only in onCreate; onProductPurchased writes the stored flag but not this
     * field, so the field changes only at the next onCreate.
     */
    public boolean isAdsRemoved = false;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Only warns; the processor is still created and initialized below.
        if(!BillingProcessor.isIabServiceAvailable(this)) {
            Toast.makeText(this,"In-app billing service is unavailable.", Toast.LENGTH_LONG).show();
        }
        prefs = getSharedPreferences(Constants.PREFS_NAME, MODE_PRIVATE);
        isAdsRemoved = prefs.getBoolean("ads_removed", false);
        bp = new BillingProcessor(this, "YOUR_LICENSE_KEY", this);
        bp.initialize();
    }

    public boolean purchase(String productId){
        return bp.purchase(this, productId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("RESULT CODE", Integer.toString(resultCode));
        // The processor gets first chance at the result; if it reports it did not handle it, the
        // default activity handling runs.
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details){
        // The product id picks the coin amount, e.g. the 3000 id adds 3000 coins; an unknown id
        // adds none but still goes through every step below.
        if(productId.equals("com.landalin.topblogers.1000")){
            Log.e("productId", productId);
            gameEngine.addCoins(1000);
        } else if(productId.equals("com.landalin.topblogers.3000")){
            Log.e("productId", productId);
            gameEngine.addCoins(3000);
        } else if(productId.equals("com.landalin.topblogers.6000")){
            Log.e("productId", productId);
            gameEngine.addCoins(6000);
        }
        // Every purchase, whatever the product, stores ads_removed as true and stops the ads now.
        prefs.edit().putBoolean("ads_removed", true).apply();
        advert.pauseAdmob();
        advert.hideBanner();
        // Consuming lets the same coin pack be bought again.
        bp.consumePurchase(productId);
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Log.e("errorCode", Integer.toString(errorCode));
    }

    @Override
    public void onBillingInitialized() {
       getProductDetails("com.landalin.topblogers.1000", "com.landalin.topblogers.3000", "com.landalin.topblogers.6000");
    }

    /**
     * Returns the listing's display price text, or the literal string "error" when bp is null, the
     * listing is null, or the lookup throws, so callers must check for that value.
     */
    public String getProductPrice(String _productId){
        if (bp != null) {
            try {
                SkuDetails skuDetails = bp.getPurchaseListingDetails(_productId);
                if (skuDetails != null) {
                    Log.e("SKU.productId", skuDetails.productId);
                    Log.e("SKU.title", skuDetails.title);
                    Log.e("SKU.description", skuDetails.description);
                    Log.e("SKU.isSubscription", Boolean.toString(skuDetails.isSubscription));
                    Log.e("SKU.currency", skuDetails.currency);
                    Log.e("SKU.priceValue", Double.toString(skuDetails.priceValue));
                    Log.e("SKU.priceText", skuDetails.priceText);
                    return skuDetails.priceText;
                } else {
                    Log.e("EUNSPECIFIED", "Detail is null");
                }
            } catch (Exception ex) {
                Log.e("EUNSPECIFIED", "Failure on getting product details: " + ex.getMessage());
            }
        } else {
            Log.e("EUNSPECIFIED", "Channel is not opened. Call open() on InAppBilling.");
        }
        return "error";
    }

    /**
     * Only logs each listing; nothing is stored or returned to the caller.
     */
    public void getProductDetails(String... productIds) {
        if (bp != null) {
            try {
                ArrayList<String> skusList = new ArrayList<String>();
                for (int i = 0; i < productIds.length; i++) {
                    skusList.add(productIds[i]);
                }
                List<SkuDetails> skuDetails = bp.getPurchaseListingDetails(skusList);
                // A null list and a null entry are logged with different messages so each case can
                // be told apart.
                if (skuDetails != null) {
                    for (SkuDetails skuDetail : skuDetails) {
                        if (skuDetail != null) {
                            Log.e("SKU.productId", skuDetail.productId);
                            Log.e("SKU.title", skuDetail.title);
                            Log.e("SKU.description", skuDetail.description);
                            Log.e("SKU.isSubscription", Boolean.toString(skuDetail.isSubscription));
                            Log.e("SKU.currency", skuDetail.currency);
                            Log.e("SKU.priceValue", Double.toString(skuDetail.priceValue));
                            Log.e("SKU.priceText", skuDetail.priceText);
                        } else {
                            Log.e("EUNSPECIFIED", "Detail is null");
                        }
                    }
                } else {
                    Log.e("EUNSPECIFIED", "Details was not found.");
                }
            } catch (Exception ex) {
                Log.e("EUNSPECIFIED", "Failure on getting product details: " + ex.getMessage());
            }
        } else {
            Log.e("EUNSPECIFIED", "Channel is not opened. Call open() on InAppBilling.");
        }
    }

}
