/*
 * Builds a vertical panel of buttons from the annotations stored under the document's item id.
 * refresh clears the panel, adds one button per annotation with that annotation's comment, then
 * adds one final button with an empty text and no annotation. It then revalidates and repaints so
 * the new buttons are laid out and drawn.
 */
package com.brabeza.app;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

import com.brabeza.Document;
import com.brabeza.spv.data.shadowData.Annotation;
import com.brabeza.spv.data.shadowData.ShadowDataFileManager;

/**
 * Lists the annotations of a document's item, each as a button that edits or removes it, and one button that
 * adds a new one.
 */
class AnnotationView extends JPanel {
    /** Whether the view goes on to the remove step after an applied change; off. */
    static boolean closeOnApply = false;

    /**
     * Fixed for the view's life; refresh reads its item id on every call.
     */
    final Document document;

    AnnotationView(Document document) {
        this.document = document;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        refresh(this);
    }

    /** Rebuilds the view from the stored annotations. */
    static void refresh(AnnotationView view) {
        // Clearing first means a refresh shows the stored list once, instead of appending it to
        // the old buttons.
        view.removeAll();
        // Annotations are looked up by the item's id, which Document sets to its own id.
        int itemId = view.document.getItem().getUniqueID().intValue();
        for (Annotation annotation : ShadowDataFileManager.getInstance().getAnnotations(itemId)) {
            view.add(new JButton(new AnnotationRemoveAction(view, annotation.getComment(), view.document,
                    annotation)));
        }
        view.add(new JButton(new AnnotationRemoveAction(view, "", view.document, null)));
        view.revalidate();
        view.repaint();
    }
}
