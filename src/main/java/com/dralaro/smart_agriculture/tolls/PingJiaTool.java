/*
 * Shows a 0–5 rating as five star images: the first N stars get xing01 and the rest get xing03.
 * The rating string is parsed as an integer, and null or "" counts as 0.
 */
package com.dralaro.smart_agriculture.tolls;

import android.widget.ImageView;

import com.dralaro.smart_agriculture.R;

public class PingJiaTool {
    public void setPingJia(String pingjias, ImageView star1, ImageView star2, ImageView star3, ImageView star4, ImageView star5) {
        int pingjia = 0;
        if (pingjias != null && !pingjias.equals("")) {
            // Non-numeric text such as "3.5" throws NumberFormatException, which is not caught
            // here.
            pingjia = Integer.parseInt(pingjias);
        }
        // Values outside 0–5 match no case, so all five images keep whatever they showed before.
        switch (pingjia) {
            // Zero, including a null or empty input, sets all five stars to xing03 and clears any
            // earlier rating.
            case 0:
                star1.setImageResource(R.mipmap.xing03);
                star2.setImageResource(R.mipmap.xing03);
                star3.setImageResource(R.mipmap.xing03);
                star4.setImageResource(R.mipmap.xing03);
                star5.setImageResource(R.mipmap.xing03);
                break;
            case 1:
                star1.setImageResource(R.mipmap.xing01);
                star2.setImageResource(R.mipmap.xing03);
                star3.setImageResource(R.mipmap.xing03);
                star4.setImageResource(R.mipmap.xing03);
                star5.setImageResource(R.mipmap.xing03);
                break;
            case 2:
                star1.setImageResource(R.mipmap.xing01);
                star2.setImageResource(R.mipmap.xing01);
                star3.setImageResource(R.mipmap.xing03);
                star4.setImageResource(R.mipmap.xing03);
                star5.setImageResource(R.mipmap.xing03);
                break;
            // Example: "3" lands here, so stars one to three take xing01 and stars four and five
            // take xing03.
            case 3:
                star1.setImageResource(R.mipmap.xing01);
                star2.setImageResource(R.mipmap.xing01);
                star3.setImageResource(R.mipmap.xing01);
                star4.setImageResource(R.mipmap.xing03);
                star5.setImageResource(R.mipmap.xing03);
                break;
            case 4:
                star1.setImageResource(R.mipmap.xing01);
                star2.setImageResource(R.mipmap.xing01);
                star3.setImageResource(R.mipmap.xing01);
                star4.setImageResource(R.mipmap.xing01);
                star5.setImageResource(R.mipmap.xing03);
                break;
            case 5:
                star1.setImageResource(R.mipmap.xing01);
                star2.setImageResource(R.mipmap.xing01);
                star3.setImageResource(R.mipmap.xing01);
                star4.setImageResource(R.mipmap.xing01);
                star5.setImageResource(R.mipmap.xing01);
                break;
        }
    }
}
