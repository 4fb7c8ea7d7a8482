/*
 * A TextView that picks its typeface from a custom XML attribute. The style step reads an integer
 * font number, maps it to a string resource holding a font name, and loads fonts/<name>.ttf from
 * the app's assets. Both constructors run this step after the superclass has applied the XML
 * attributes.
 */
package com.MireBex.PartyInvitationMakerFull.FontUtil;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.MireBex.PartyInvitationMakerFull.R;

public class CustomFontTextView extends AppCompatTextView{

    String customFont;

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        style(context, attrs);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        style(context, attrs);
    }

    private void style(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomFontTextView);
        // Reads index 0 of the CustomFontTextView styleable; when the attribute is missing the
        // value is 0, which goes to the default case.
        int fontid = typedArray.getInteger(0, 0);
        switch (fontid){
            case 1:
                fontid=R.string.font1;
                break;
            case 2:
                fontid=R.string.font2;
                break;
            case 3:
                fontid=R.string.font3;
                break;
            case 4:
                fontid=R.string.font4;
                break;
            case 5:
                fontid=R.string.font5;
                break;
            case 6:
                fontid=R.string.font6;
                break;
            case 7:
                fontid=R.string.font7;
                break;
            case 8:
                fontid=R.string.font8;
                break;
            case 9:
                fontid=R.string.font9;
                break;
            case 10:
                fontid=R.string.font10;
                break;
            case 19:
                fontid=R.string.font19;
                break;
            // Any number without its own case, such as 0, 11 or 18, gets the same font as 7.
            default:
                fontid=R.string.font7;
        }
        customFont = getResources().getString(fontid);
        // A resource value of abc loads assets/fonts/abc.ttf; createFromAsset throws if that file
        // does not exist, so each mapped string must match an asset name.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/"+customFont+".ttf");
        setTypeface(typeface);
        // Recycled only after the value has been read; the TypedArray must not be touched after
        // this call.
        typedArray.recycle();
    }
}
