package com.xr.ruidementality.view;

import android.os.Bundle;

import com.xr.ruidementality.R;

/**
 * Asks before buying from the balance: the FragmentPrompt confirm dialog showing the title, the
 * price and the balance.
 */
public class PayHit extends FragmentPrompt {

    public static PayHit create(String title, float totalprices, float money) {
        PayHit f = new PayHit();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putFloat("totalprices", totalprices);
        bundle.putFloat("money", money);
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected String message() {
        Bundle bundle = getArguments();
        return getString(R.string.jiemu, bundle.getString("title")) + "\n"
                + getString(R.string.paye, bundle.getFloat("totalprices") + "") + "\n"
                + getString(R.string.zhye, bundle.getFloat("money") + "");
    }
}
