/*
 * Supplies three onboarding pages to a ViewPager, each an image decoded at reduced size from a
 * drawable. instantiateItem inflates a page and picks its drawable. It reads the drawable's bounds
 * first, then decodes with a sample size computed from half the height and width given to the
 * constructor. The page view itself is returned to the pager as the key object, which is why
 * isViewFromObject compares by identity and destroyItem removes that same object.
 */
package app.comics.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.util2.BitmapUtils;

import ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R;

public class OnboardingPagerAdapter extends PagerAdapter {

    private final int width;
    private final int height;
    private final List<String> pages;

    /**
     * Takes height before width; callers must pass the two sizes in that order.
     */
    public OnboardingPagerAdapter(int height, int width) {
        this.width = width;
        this.height = height;
        this.pages = new ArrayList<>();

        pages.add("0");
        pages.add("1");
        pages.add("2");
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        String page = pages.get(position);

        LayoutInflater inflater = LayoutInflater.from(container.getContext());

        View view = inflater.inflate(R.layout.onboarding_pager_item, container, false);
        ImageView pagerImage = view.findViewById(R.id.iv_pager_item);

        // Page strings "0", "1" and "2" map to codes 0, 2 and 3, and those codes select
        // onboarding_1, _2 and _3. Any other string gets -1 and falls to the default,
        // onboarding_1.
        int pageCode;
        switch (page) {
            case "0":
                pageCode = 0;
                break;
            case "1":
                pageCode = 2;
                break;
            case "2":
                pageCode = 3;
                break;
            default:
                pageCode = -1;
                break;
        }

        int drawableId;
        switch (pageCode) {
            case 0:
            default:
                drawableId = R.drawable.onboarding_1;
                break;
            case 2:
                drawableId = R.drawable.onboarding_2;
                break;
            case 3:
                drawableId = R.drawable.onboarding_3;
                break;
        }

        try {
            BitmapFactory.Options options = BitmapUtils.readBoundsFromResource(pagerImage.getContext(), drawableId);

            // When the bounds come back null, the image stays empty, but the page is still added
            // below.
            if (options != null) {
                BitmapFactory.Options loadOptions = new BitmapFactory.Options();
                // Targets half of the constructor sizes, so the decoded bitmap takes less memory
                // than one at full page size.
                loadOptions.inSampleSize = BitmapUtils.calculateInSampleSize(
                        options,
                        height / 2,
                        width / 2
                );
                Bitmap bitmap = BitmapFactory.decodeResource(pagerImage.getResources(), drawableId, loadOptions);
                pagerImage.setImageBitmap(bitmap);
            }
        } catch (OutOfMemoryError error) {
            Toast.makeText(container.getContext(), R.string.oom_error, Toast.LENGTH_LONG).show();
        }

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast requires the inflated layout's root to be a LinearLayout; any other root type
        // throws a ClassCastException here.
        container.removeView((LinearLayout) object);
    }
}
