/*
 * Static helpers for preparing photos. compressBitmap shrinks a bitmap by an integer factor picked
 * from its shorter side and draws the result into a new ARGB_8888 bitmap. getImageOrientation
 * turns a file's EXIF orientation tag into degrees, and rotateBitmap turns a bitmap by a given
 * angle. Passing the result of getImageOrientation to rotateBitmap turns a photo upright.
 */
package com.MireBex.PartyInvitationMakerFull.ImageProcessing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

public class ImageProcessor {

    //BITMAP_COMPRESSOR
    public static Bitmap compressBitmap(Bitmap bitmap){
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // val is the shorter side, and it alone chooses the divisor.
        int val=0;
        if(width<height){
            val=width;
        }else {
            val=height;
        }
        // The thresholds are tested from largest to smallest and the first match wins: above 5500
        // divides by 9, above 4500 by 7, above 3500 by 5, above 2500 by 3, above 1500 by 2. For
        // example, 4000x3000 has a shorter side of 3000, so integer division gives 1333x1000.
        if(val>5500){
            width = bitmap.getWidth()/9;
            height = bitmap.getHeight()/9;
            bitmap =BITMAP_RESIZER(bitmap,width,height);
            return bitmap;
        }else if(val>4500){
            width = bitmap.getWidth()/7;
            height = bitmap.getHeight()/7;
            bitmap =BITMAP_RESIZER(bitmap,width,height);
            return bitmap;
        }else if(val>3500){
            width = bitmap.getWidth()/5;
            height = bitmap.getHeight()/5;
            bitmap =BITMAP_RESIZER(bitmap,width,height);
            return bitmap;
        }else if(val>2500){
            width = bitmap.getWidth()/3;
            height = bitmap.getHeight()/3;
            bitmap =BITMAP_RESIZER(bitmap,width,height);
            return bitmap;
        }else if(val>1500){
            width = bitmap.getWidth()/2;
            height = bitmap.getHeight()/2;
            bitmap =BITMAP_RESIZER(bitmap,width,height);
            return bitmap;
        }else {
            // At 1500 or less the size stays the same, but the pixels are still copied into a new
            // ARGB_8888 bitmap.
            bitmap =BITMAP_RESIZER(bitmap,bitmap.getWidth(),bitmap.getHeight());
            return bitmap;
        }
    }

    /*Scale bitmap*/
    private static Bitmap BITMAP_RESIZER(Bitmap bitmap,int newWidth,int newHeight) {
        Bitmap scaledBitmap =
                Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        // The source is placed with its centre on the target's centre, and the matrix then scales
        // it about that point by ratioX and ratioY so it covers the target. A source 4000 wide
        // drawn into a target 1333 wide gives ratioX of about 0.333.
        float ratioX = newWidth / (float) bitmap.getWidth();
        float ratioY = newHeight / (float) bitmap.getHeight();
        float middleX = newWidth / 2.0f;
        float middleY = newHeight / 2.0f;
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // FILTER_BITMAP_FLAG turns on bilinear filtering, which smooths the downscaled pixels.
        canvas.drawBitmap(bitmap, middleX - bitmap.getWidth() / 2, middleY - bitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        return scaledBitmap;
    }

    //GET IMAGE ORIENTATION
    public static int getImageOrientation(String imagePath){
        int rotate = 0;
        try {

            File imageFile = new File(imagePath);
            ExifInterface exif = new ExifInterface(
                    imageFile.getAbsolutePath());
            // Files with no orientation tag report ORIENTATION_NORMAL, so they come back as 0.
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            // Only the three plain rotations are mapped; mirrored or transposed orientations leave
            // rotate at 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }



        } catch (IOException e) {
            // A file that cannot be read is logged, and 0 is returned.
            e.printStackTrace();
        }
        return rotate;
    }

    //BITMAP ROTOR
    public static Bitmap rotateBitmap(Bitmap bitmap,int degree){
        Matrix matrix = new Matrix();

        // With filtering on, angles that are not multiples of 90 come out smoothed; createBitmap
        // makes the output large enough for the rotated image, so 90 or 270 swaps width and
        // height.
        matrix.postRotate(degree);

        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        return bitmap;
    }
}
