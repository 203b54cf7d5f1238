/*
 * Swing action that shows the annotation dialog for one annotation of a document, then acts on the
 * dialog's result code. Result 1 applies the selected icon and comment through
 * AnnotationsUtils.update; result 3 asks for confirmation and then removes the annotation. After
 * either change the shadow data file is saved and the parent view is refreshed. The result and the
 * dialog values are read from static members of AnnotationDialog right after show returns, so
 * nothing else may show that dialog in between.
 */
package com.brabeza.app;

import com.brabeza.Document;
import com.brabeza.spv.data.shadowData.Annotation;
import com.brabeza.spv.data.shadowData.AnnotationsUtils;
import com.brabeza.spv.data.shadowData.ShadowDataFileException;
import com.brabeza.spv.data.shadowData.ShadowDataFileManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that opens the annotation dialog and then updates or removes the annotation.
 */
class AnnotationRemoveAction extends AbstractAction {
    final Document owner;
    final Annotation annotation;
    final AnnotationView parentPanel;

    /**
     * Built once in the static block: entries 0 and 1 prefix the log messages for failed remove
     * and update saves, and entry 2 is the message key for the removal confirmation.
     */
    private static final String[] lookupStrings;

    static {
        String[] strings = new String[3];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        lookupStrings = strings;
    }

    /**
     * @param parentPanel the annotation view on which this action is effectively performed
     * @param actionName  the name of this action
     * @param owner       the document to which the annotation belongs
     * @param annotation  the annotation to edit or remove
     */
	AnnotationRemoveAction( AnnotationView parentPanel, String actionName, Document owner,
                            Annotation annotation )
    {
        super( actionName );
        this.parentPanel = parentPanel;
        this.owner = owner;
        this.annotation = annotation;
    }
    /**
     * @param event the event to be processed
     */
    public void actionPerformed( ActionEvent event )
    {
        // show the annotation dialog
        AnnotationDialog.show( owner, annotation );
        // Result code 1 means the user applied changes to the annotation.
        if ( AnnotationDialog.result == 1 ) {
            long annotationId = AnnotationDialog.getAnnotationId();
            AnnotationsUtils.update(
                    AnnotationDialog.getSelectedIcon(), AnnotationDialog.getComment(),
                    owner.getItem().getUniqueID().intValue(), annotationId );
            try {
                // Saving persists the update. If save throws, the refresh below is skipped, so the
                // view is not redrawn after a failed save.
                ShadowDataFileManager.getInstance().save();
                AnnotationView.refresh( parentPanel );
            }
            catch( ShadowDataFileException ex ) {
                Logger.error( lookupStrings[1] + ex.getMessage() );
                ex.printStackTrace();
            }
            // When closeOnApply is false, handling ends here after an apply.
            if ( AnnotationView.closeOnApply == false ) {
                return;
            }
        }
        if ( AnnotationDialog.result == 3 ) {
            String msg = Messages.getString(lookupStrings[2]);
            // The same text serves as both the prompt and the title of the confirmation; declining
            // leaves the annotation untouched.
            if ( AppConfig.confirm( msg, msg ) ) {
                long annotationId = AnnotationDialog.getAnnotationId();
                AnnotationsUtils.remove( owner.getItem().getUniqueID(), annotationId );
                try {
                    ShadowDataFileManager.getInstance().save();
                    AnnotationView.refresh( parentPanel );
                }
                catch( ShadowDataFileException ex ) {
                    Logger.error( lookupStrings[0] + ex.getMessage() );
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Decodes an obfuscated string literal.
     */
    private static String decode( String s )
    {
        char[] chars = s.toCharArray();
        for ( int i = 0; i < chars.length; i++ ) {
            int key;
            // The key cycles with the character index, so index 7 gives 7 % 5 = 2 and key 28. XOR
            // with the same key twice restores a character.
            switch ( i % 5 ) {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 28;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 127;
                    break;
            }
            chars[i] = (char)( chars[i] ^ key );
        }
        // Interning returns the canonical shared instance of the resulting text.
        return new String( chars ).intern();
    }
}
