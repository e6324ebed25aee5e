/*
 * Click handler for the dialog's choose-file button: it builds an audio content picker request and
 * starts it through the dialog, so the result returns to ButtonDialog.onActivityResult.
 */
package gardetix.com.soundboard.buttons;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import java.util.List;

class ChooseFileListener implements View.OnClickListener {
    final View view;
    final ButtonDialog dialog;

    ChooseFileListener(ButtonDialog buttonDialog, View view) {
        this.dialog = buttonDialog;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        //restricts the picker to audio files
        intent.setType("audio/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        //targets the first google or android picker; does nothing if none is found
        List<ResolveInfo> resInfos = this.view.getContext().getPackageManager()
                .queryIntentActivities( intent, 0);
        if (!resInfos.isEmpty()){
            boolean pickerFound=false ;
            for (ResolveInfo resInfo : resInfos){
                // Matches case-insensitively on the package or activity name; the first match wins
                // and the intent is pinned to its package.
                if (resInfo.activityInfo.packageName.toLowerCase().contains("google") ||
                        resInfo.activityInfo.name.toLowerCase().contains("google") ||
                        resInfo.activityInfo.packageName.toLowerCase().contains("android") ||
                        resInfo.activityInfo.name.toLowerCase().contains("android")){
                                pickerFound=true;
                                intent.setPackage(resInfo.activityInfo.packageName);
                                break;
                            }
            }
            // A non-empty list with no match launches nothing; an empty list skips the search and
            // still opens the chooser.
            if (!pickerFound){
                return;
            }
        }
        // The button id is the request code, and launching through the fragment routes the result
        // back to the dialog.
        dialog.startActivityForResult(Intent.createChooser(intent, "Select file"),dialog.buttonId);
    }
}
