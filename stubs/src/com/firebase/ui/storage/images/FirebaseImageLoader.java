// Stand-in for FirebaseUI Storage's FirebaseImageLoader (not served here): lets Glide load a StorageReference.
package com.firebase.ui.storage.images;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.google.firebase.storage.StorageReference;

import java.io.IOException;
import java.io.InputStream;

public class FirebaseImageLoader implements ModelLoader<StorageReference, InputStream> {

    public static class Factory implements ModelLoaderFactory<StorageReference, InputStream> {
        @Override
        public ModelLoader<StorageReference, InputStream> build(MultiModelLoaderFactory factory) {
            return new FirebaseImageLoader();
        }

        @Override
        public void teardown() {
        }
    }

    @Override
    public LoadData<InputStream> buildLoadData(StorageReference reference, int width, int height, Options options) {
        return new LoadData<>(new ObjectKey(reference), new FirebaseStorageFetcher(reference));
    }

    @Override
    public boolean handles(StorageReference reference) {
        return true;
    }

    private static class FirebaseStorageFetcher implements DataFetcher<InputStream> {
        private final StorageReference reference;
        private InputStream stream;

        FirebaseStorageFetcher(StorageReference reference) {
            this.reference = reference;
        }

        @Override
        public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
            try {
                // The stream opens synchronously on the calling thread, whereas FirebaseUI's
                // loader starts a download task and reports through its listeners.
                stream = reference.openStream();
            } catch (IOException e) {
                callback.onLoadFailed(e);
                return;
            }
            callback.onDataReady(stream);
        }

        @Override
        public void cleanup() {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    // nothing more to do with it
                }
                stream = null;
            }
        }

        /**
         * Empty here, whereas FirebaseUI's fetcher cancels its download task while it is in
         * progress.
         */
        @Override
        public void cancel() {
            // a local file is read at once: nothing in flight to cancel
        }

        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.REMOTE;
        }
    }
}
