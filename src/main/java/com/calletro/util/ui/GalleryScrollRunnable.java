/*
 * Moves a CustomGallery one step: scrollGallery(true) while the selection is before the last item,
 * and scrollGallery(false) at the last item.
 */
package com.calletro.util.ui;

class GalleryScrollRunnable implements Runnable {
    final CustomGallery.GalleryScrollTask galleryTask;

    GalleryScrollRunnable(CustomGallery.GalleryScrollTask galleryTask) {
        this.galleryTask = galleryTask;
    }

    @Override
    public void run() {
        int currentPosition = this.galleryTask.gallery.getSelectedItemPosition();
        int count = this.galleryTask.gallery.getCount();

        // With 5 items, positions 0 to 3 pass true and position 4 passes false.
        if (currentPosition < count - 1) {
            this.galleryTask.gallery.scrollGallery(true);
        } else {
            this.galleryTask.gallery.scrollGallery(false);
        }
    }
}
