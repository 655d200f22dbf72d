/*
 * Lets the user edit one photo and save it. The photo comes from the file path in the launching
 * intent's data, else from the static BitmapUtils.bitmap, else from a bundled drawable, and is
 * scaled to the screen area between the bars. A frame sized to that bitmap shows it. The bottom
 * buttons open panels: a brightness seek bar that writes offsets into a color matrix shared with
 * ColorFilters, a strip of ColorFilters presets, a grid dialog that adds picture stickers, and a
 * dialog that turns typed text into a trimmed bitmap shown as a TextSticker. Save captures the
 * frame with its stickers as a JPEG on external storage and opens ShareActivity. An OK result from
 * that screen finishes this activity with OK.
 */
package jsk.studio.dslrcamera.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jsk.studio.dslrcamera.R;
import jsk.studio.dslrcamera.View.HorizontalListView;

import unnamed.AdsActivity;
import unnamed.AppConfig;
import unnamed.BitmapUtils;
import unnamed.ColorFilters;
import unnamed.EditStateListener;
import unnamed.EffectItem;
import unnamed.EffectListAdapter;
import unnamed.FontListAdapter;
import unnamed.StickerAdapter;
import unnamed.StickerView;
import unnamed.TextSticker;

/**
 * The interstitial calls loadInterstitial, requestInterstitial and showInterstitial are inherited
 * from AdsActivity.
 */
public class EditingImageActivity extends AdsActivity {

    ImageView brightnessIcon, effectIcon, fxIcon, stickerIcon, textIcon, mainImage;
    TextView brightnessLabel, effectLabel, fxLabel, stickerLabel, textLabel;
    HorizontalListView effectList;
    LinearLayout editBar, brightnessPanel, brightnessButton, effectButton, fxButton, stickerButton, textButton, rotateButton, blurButton, footerLayout, blurRadialPanel, blurLinearPanel, blurToolPanel;
    private LinearLayout fontListPanel, colorListPanel;
    Toolbar toolbar;
    FrameLayout mainFrame;
    ImageView backButton, saveButton;
    TextView titleLabel;
    /**
     * Each flag is true while its panel is closed, so the next tap on its button opens it. Opening
     * or closing one panel sets the other flags back to true, so at most one of them reads as
     * open.
     */
    boolean brightnessOpen = true, effectOpen = true, fxOpen = true, stickerOpen = true, textOpen = true, blurOpen = true, blurToolOpen = true;
    /**
     * Set by shareImage to a bitmap built from the frame's drawing cache, that is the photo with
     * every sticker on it. Being static, it stays after this activity finishes.
     */
    public static Bitmap savedBitmap = null;
    /**
     * 20 marks that no effect has been picked, and applyEffect does nothing for it. Clicks in the
     * effect strip set 0 to 18. Being static, a pick made in one instance is still set in the
     * next.
     */
    public static int selectedEffect = 20;
    public static String savedImagePath;
    SeekBar brightnessSeek;

    private ImageView keyboardButton, fontStyleButton, gravityButton;
    private GridView fontGrid;
    private ImageView colorButton;
    private GridView colorGrid;
    ArrayList<EffectItem> effectItems;
    EffectListAdapter effectAdapter;

    InputMethodManager inputManager;
    private ArrayList<Integer> stickerResIds;
    private StickerAdapter stickerAdapter;
    private int selectedStickerRes;
    private ArrayList<View> stickerViews;
    private StickerView selectedSticker;
    private TextSticker selectedText;
    /**
     * Width and height, in pixels, of each color swatch cell in the text dialog's color grid.
     */
    private static int gridItemSize = 80;
    /**
     * Both are replaced on every captureView call. The static bitmap keeps the most recent capture
     * until the next one.
     */
    private static Bitmap cachedBitmap = null;
    private static Canvas cachedCanvas = null;
    public static int offsetX = 10, offsetY = 10, rotation = 0;
    private ImageView doneButton;

    private EditText textInput;
    /**
     * Asset file names for the font grid. FontListAdapter gets this same array and a click at
     * position p loads fontFiles[p], so grid order and array order always agree. Each name must
     * match its asset file exactly, extension case included.
     */
    String fontFiles[] = {"font1.ttf", "font2.ttf", "font3.ttf", "font4.ttf", "font5.ttf", "font6.ttf", "font7.ttf",
            "font8.ttf", "font9.ttf", "font10.TTF", "font11.ttf",
            "font12.ttf", "font14.TTF", "font16.TTF", "font17.ttf",
            "font18.ttf", "font19.ttf", "font20.ttf", "font22.ttf",
            "font23.otf", "font24.ttf", "font25.ttf", "font26.OTF",
            "font27.ttf", "font28.ttf", "font29.TTF"};
    /**
     * A field rather than a local, so a color picked in one text dialog is still set when the next
     * one opens.
     */
    private int textColor = Color.WHITE;
    /**
     * Stays null until a font is picked in the text dialog, and then keeps that font for later
     * dialogs.
     */
    private Typeface typeface;
    /**
     * Alignment cycle state: 0 is the start or center, 1 right, 2 left. The gravity button moves 0
     * to 1 to 2 and back to 0, so the first tap always gives right alignment.
     */
    private int alignMode = 0;
    private boolean saveAllowed = true;

    /**
     * A 4x5 row-major identity color matrix. Indices 4, 9 and 14 are the red, green and blue
     * offsets that applyBrightness overwrites. initViews hands this same array to
     * ColorFilters.colorMatrix.
     */
    public float colorMatrix[] = {1, 0, 0, 0, 0,
            0, 1, 0, 0, 0,
            0, 0, 1, 0, 0,
            0, 0, 0, 1, 0};

    /**
     * The layout must be set before initViews looks up views. The image must be loaded before
     * initViews because initViews sizes the frame from BitmapUtils.bitmap's width and height.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editing_image);
        loadInterstitial();
        requestInterstitial();
        loadImageState();
        if (!isImageLoaded()) {
            // Runs when the intent had no readable file and no earlier bitmap was left in
            // BitmapUtils. decodeFile returns null for a path it cannot decode.
            restoreDefaultImage();
        }
        initViews();
    }

    /**
     * Takes the photo file named by the starting intent's data, decoded at the largest sample size
     * that still covers the photo area, else the bitmap that the caller left in BitmapUtils. The
     * photo is then scaled to fit the photo area, since the frame takes its exact pixel size.
     */
    private void loadImageState() {
        // The URI's path is used as a plain file path, so only a file URI gives a usable path
        // here.
        Uri photo = getIntent().getData();
        if (photo != null) {
            int[] area = photoArea();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight in options
            // and allocates no pixels. The sample size can then be chosen before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photo.getPath(), options);
            options.inSampleSize = BitmapUtils.calculateInSampleSize(options, area[0], area[1]);
            options.inJustDecodeBounds = false;
            // The second decode uses the same options with bounds-only mode off. It returns a
            // bitmap reduced by inSampleSize, or null if the file cannot be decoded.
            BitmapUtils.bitmap = BitmapFactory.decodeFile(photo.getPath(), options);
        }
        // Covers both sources. A newly decoded photo and a bitmap already in BitmapUtils from
        // elsewhere are both rescaled to fit the current photo area.
        if (isImageLoaded()) {
            BitmapUtils.bitmap = fitToPhotoArea(BitmapUtils.bitmap);
        }
    }

    private boolean isImageLoaded() {
        return BitmapUtils.bitmap != null;
    }

    /**
     * decodeResource loads the bundled photo, and it is then fitted like a user photo so the frame
     * takes the same sizing path.
     */
    private void restoreDefaultImage() {
        BitmapUtils.bitmap = fitToPhotoArea(BitmapFactory.decodeResource(getResources(), R.drawable.default_photo));
    }

    /**
     * Width and height of the photo area, in pixels: the screen less the status bar, the toolbar
     * and the tools.
     */
    private int[] photoArea() {
        // Example: a 1080x1920 screen, a 63 px status bar and a bar_height of 150 px give 1080 by
        // 1920 - 63 - 300 = 1557.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The status bar height is the platform's own dimension resource, looked up by name in the
        // android package.
        int statusBar = getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height", "dimen", "android"));
        // Counted twice because the top toolbar and the bottom tool bar each take one bar_height.
        int bars = 2 * getResources().getDimensionPixelSize(R.dimen.bar_height);
        return new int[]{metrics.widthPixels, metrics.heightPixels - statusBar - bars};
    }

    /**
     * Uses the smaller of the two ratios, so the aspect ratio is kept and both sides fit. A
     * 2000x1500 photo in a 1080x1557 area gets min(0.54, 1.038) = 0.54 and becomes 1080x810. A
     * 500x400 photo gets 2.16 and is scaled up to 1080x864.
     */
    private Bitmap fitToPhotoArea(Bitmap photo) {
        int[] area = photoArea();
        float scale = Math.min((float) area[0] / photo.getWidth(), (float) area[1] / photo.getHeight());
        return Bitmap.createScaledBitmap(photo, Math.round(photo.getWidth() * scale), Math.round(photo.getHeight() * scale), true);
    }

    private void initViews() {

        // Holds picture stickers and text stickers together in the order they were added. A
        // sticker moved to the front goes to the end of this list.
        stickerViews = new ArrayList<View>();

        toolbar = findViewById(R.id.toolbar);
        backButton = toolbar.findViewById(R.id.headerimageback);
        titleLabel = toolbar.findViewById(R.id.lblTitle);
        saveButton = toolbar.findViewById(R.id.iv_Save);

        blurToolPanel = findViewById(R.id.ll_blur_tool);
        footerLayout = findViewById(R.id.ll_Footer);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Edit mode is cleared before the capture, so no sticker or text is in edit mode when the
        // frame's drawing cache is taken.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editStateListener.clearEditState();
                // From Android M on, storage writes need a runtime grant. When it is missing, this
                // tap only asks for it with request code 5 and saves nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        shareImage();
                    } else {

                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
                        }
                    }
                } else {
                    shareImage();
                }
                // Runs after the save branch whatever its outcome, including when permission was
                // only requested.
                onImageSaveClicked();
            }
        });

        mainFrame = findViewById(R.id.main_frame);
        mainImage = findViewById(R.id.main_imagebg);
        // From here ColorFilters.colorMatrix is this activity's colorMatrix array, so
        // applyBrightness writes into the array this activity holds.
        ColorFilters.colorMatrix = colorMatrix;
        mainImage.setImageBitmap(BitmapUtils.bitmap);
        // The frame gets the bitmap's exact size and is centered. Stickers then sit on the photo,
        // and the drawing cache that shareImage saves has the photo's dimensions.
        mainFrame.setLayoutParams(new FrameLayout.LayoutParams(BitmapUtils.bitmap.getWidth(), BitmapUtils.bitmap.getHeight(), Gravity.CENTER));

        brightnessButton = findViewById(R.id.ll_Brightness);
        effectButton = findViewById(R.id.ll_Effect);
        fxButton = findViewById(R.id.ll_Fx);
        stickerButton = findViewById(R.id.ll_Sticker);
        textButton = findViewById(R.id.ll_Text);
        rotateButton = findViewById(R.id.ll_rotate);
        blurButton = findViewById(R.id.ll_Blurtool);
        blurRadialPanel = findViewById(R.id.ll_blurradial);
        blurLinearPanel = findViewById(R.id.ll_blurlinear);

        brightnessIcon = findViewById(R.id.iv_Brightness);
        effectIcon = findViewById(R.id.iv_Effect);
        fxIcon = findViewById(R.id.iv_Fx);
        stickerIcon = findViewById(R.id.iv_Sticker);
        textIcon = findViewById(R.id.iv_Text);

        brightnessLabel = findViewById(R.id.tv_Brightness);
        effectLabel = findViewById(R.id.tv_Effect);
        fxLabel = findViewById(R.id.tv_Fx);
        stickerLabel = findViewById(R.id.tv_Sticker);
        textLabel = findViewById(R.id.tv_Text);

        effectList = findViewById(R.id.hlv_Effect);
        setupEffectList();

        editBar = findViewById(R.id.ll_Edit_bar);
        brightnessPanel = findViewById(R.id.ll_brightness);
        brightnessSeek = findViewById(R.id.sb_Bright);
        setupBrightnessSeek();

        // A tap on the photo outside any sticker takes every sticker and text out of edit mode.
        mainFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editStateListener.clearEditState();
            }
        });

        blurRadialPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        blurLinearPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Shows or hides the edit bar with the brightness panel. It also hides the effect strip
        // and blur tool panel and marks every other panel closed.
        brightnessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (brightnessOpen) {
                    editBar.setVisibility(View.VISIBLE);
                    brightnessPanel.setVisibility(View.VISIBLE);
                    brightnessOpen = false;
                } else {
                    brightnessOpen = true;
                    editBar.setVisibility(View.GONE);
                    brightnessPanel.setVisibility(View.GONE);
                }
                effectOpen = true;
                fxOpen = true;
                stickerOpen = true;
                textOpen = true;
                effectList.setVisibility(View.GONE);
                blurToolPanel.setVisibility(View.GONE);
            }
        });

        // Toggles the effect strip, hides the edit bar and blur tool panel, and marks the other
        // panels closed.
        effectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (effectOpen) {
                    effectList.setVisibility(View.VISIBLE);
                    effectOpen = false;
                } else {
                    effectOpen = true;
                    effectList.setVisibility(View.GONE);
                }
                brightnessOpen = true;
                fxOpen = true;
                stickerOpen = true;
                textOpen = true;
                editBar.setVisibility(View.GONE);
                blurToolPanel.setVisibility(View.GONE);


            }
        });

        // Sets the frame's size from BitmapUtils.bitmap again, then opens the same sticker grid as
        // the sticker button. After a tap that opened the grid the flag is false, so the next tap
        // only sets it back to true, and taps alternate between opening the grid and doing
        // nothing.
        fxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainFrame.setLayoutParams(new FrameLayout.LayoutParams(BitmapUtils.bitmap.getWidth(), BitmapUtils.bitmap.getHeight(), Gravity.CENTER));

                if (fxOpen) {
                    editBar.setVisibility(View.GONE);
                    showStickerGrid();
                    fxOpen = false;
                } else {
                    fxOpen = true;
                    editBar.setVisibility(View.GONE);
                }
                brightnessOpen = true;
                effectOpen = true;
                stickerOpen = true;
                textOpen = true;
                editBar.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                blurToolPanel.setVisibility(View.GONE);

            }
        });


        // Same alternation as the fx button. One tap opens the sticker grid, the next only resets
        // stickerOpen, and the one after opens the grid again.
        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stickerOpen) {
                    editBar.setVisibility(View.GONE);
                    showStickerGrid();
                    stickerOpen = false;
                } else {
                    stickerOpen = true;
                    editBar.setVisibility(View.GONE);
                }
                brightnessOpen = true;
                effectOpen = true;
                textOpen = true;
                editBar.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                blurToolPanel.setVisibility(View.GONE);
            }
        });
        // Same alternation as the sticker button: every other tap opens the text dialog.
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (textOpen) {
                    editBar.setVisibility(View.GONE);
                    showTextDialog();
                    textOpen = false;
                } else {
                    textOpen = true;
                    editBar.setVisibility(View.GONE);
                }
                brightnessOpen = true;
                effectOpen = true;
                fxOpen = true;
                stickerOpen = true;
                editBar.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                blurToolPanel.setVisibility(View.GONE);
            }
        });
    }

    private void setupBrightnessSeek() {
        brightnessSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // The +100 here and the -100 in applyBrightness cancel out, so the channel offset
                // equals the seek bar progress. Progress 40 adds 40 to red, green and blue on a 0
                // to 255 scale.
                applyBrightness(mainImage, progress + 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * The image view holds one color filter, so this replaces any filter applyEffect set on it.
     * The new filter is built from the shared matrix with the three offsets set.
     */
    private void applyBrightness(ImageView imageView, int brightness) {
        // Example: brightness 140 gives v = 40, written into all three color offset slots so the
        // image lightens evenly.
        float v = (brightness - 100);
        ColorFilters.colorMatrix[4] = v;
        ColorFilters.colorMatrix[9] = v;
        ColorFilters.colorMatrix[14] = v;

        imageView.setColorFilter(new ColorMatrixColorFilter(ColorFilters.colorMatrix));
    }

    private void setupEffectList() {
        // Must run first, since the adapter is built from effectItems.
        loadEffectItems();

        effectAdapter = new EffectListAdapter(this, effectItems);
        effectList.setAdapter(effectAdapter);

        effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions 0 to 18 map one to one onto selectedEffect. Any other position leaves
                // the previous choice in place, and applyEffect applies that choice again.
                if (i == 0) {
                    selectedEffect = 0;
                } else if (i == 1) {
                    selectedEffect = 1;
                } else if (i == 2) {
                    selectedEffect = 2;
                } else if (i == 3) {
                    selectedEffect = 3;
                } else if (i == 4) {
                    selectedEffect = 4;
                } else if (i == 5) {
                    selectedEffect = 5;
                } else if (i == 6) {
                    selectedEffect = 6;
                } else if (i == 7) {
                    selectedEffect = 7;
                } else if (i == 8) {
                    selectedEffect = 8;
                } else if (i == 9) {
                    selectedEffect = 9;
                } else if (i == 10) {
                    selectedEffect = 10;
                } else if (i == 11) {
                    selectedEffect = 11;
                } else if (i == 12) {
                    selectedEffect = 12;
                } else if (i == 13) {
                    selectedEffect = 13;
                } else if (i == 14) {
                    selectedEffect = 14;
                } else if (i == 15) {
                    selectedEffect = 15;
                } else if (i == 16) {
                    selectedEffect = 16;
                } else if (i == 17) {
                    selectedEffect = 17;
                } else if (i == 18) {
                    selectedEffect = 18;
                }
                applyEffect();
            }
        });

        // set the listener
        effectList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
    }

    /**
     * Dispatches on selectedEffect to the ColorFilters preset of that index on mainImage. The
     * indices follow the order of loadEffectItems: 0 is the original, 1 grey and so on up to 17
     * midnight. Does nothing when no effect has been picked (20).
     */
    public void applyEffect() {
        if (selectedEffect != 20) {
            if (selectedEffect == 0) {
                ColorFilters.applyOriginal(mainImage);
            } else if (selectedEffect == 1) {
                ColorFilters.applyGrey(mainImage);
            } else if (selectedEffect == 2) {
                ColorFilters.applySepia(mainImage);
            } else if (selectedEffect == 3) {
                ColorFilters.applyBloom(mainImage);
            } else if (selectedEffect == 4) {
                ColorFilters.applyAkkao(mainImage);
            } else if (selectedEffect == 5) {
                ColorFilters.applyOld(mainImage);
            } else if (selectedEffect == 6) {
                ColorFilters.applyMoon(mainImage);
            } else if (selectedEffect == 7) {
                ColorFilters.applyNight(mainImage);
            } else if (selectedEffect == 8) {
                ColorFilters.applyGold(mainImage);
            } else if (selectedEffect == 9) {
                ColorFilters.applyBlue(mainImage);
            } else if (selectedEffect == 10) {
                ColorFilters.applyCharm(mainImage);
            } else if (selectedEffect == 11) {
                ColorFilters.applyHappy(mainImage);
            } else if (selectedEffect == 12) {
                ColorFilters.applyCandy(mainImage);
            } else if (selectedEffect == 13) {
                ColorFilters.applySmoky(mainImage);
            } else if (selectedEffect == 14) {
                ColorFilters.applyGreen(mainImage);
            } else if (selectedEffect == 15) {
                ColorFilters.applyToon(mainImage);
            } else if (selectedEffect == 16) {
                ColorFilters.applyMoonrise(mainImage);
            } else if (selectedEffect == 17) {
                ColorFilters.applyMidnight(mainImage);
            } else if (selectedEffect == 18) {
                ColorFilters.applyEffect18(mainImage);
            }
        }
    }

    /**
     * List order sets each item's position in the strip, and so the selectedEffect value its click
     * produces. Every item shares the same thumbnail drawable and differs only by its label.
     */
    private void loadEffectItems() {
        effectItems = new ArrayList<EffectItem>();
        effectItems.add(new EffectItem(getResources().getString(R.string.original), R.drawable.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.grey), R.drawable.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.sepia), R.drawable.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.bloom), R.drawable.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.akkao), R.drawable.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.old), R.drawable.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.moon), R.drawable.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.night), R.drawable.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.gold), R.drawable.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.blue), R.drawable.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.charm), R.drawable.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.happy), R.drawable.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.candy), R.drawable.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.smoky), R.drawable.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.green), R.drawable.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.toon), R.drawable.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.moonrise), R.drawable.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.midnight), R.drawable.effect_thumb));
    }

    private void showStickerGrid() {
        // A dialog with the translucent theme and a solid background color from resources. Back
        // closes it but a touch outside does not.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sticker_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorGridSticker)));


        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        // A new list is made for each opening and must exist before loadStickerIds fills it. Grid
        // position i then maps to stickerResIds.get(i).
        stickerResIds = new ArrayList<Integer>();
        GridView stickerGrid = dialog.findViewById(R.id.gridStickerList);
        loadStickerIds();

        stickerAdapter = new StickerAdapter(getApplicationContext(), stickerResIds);
        stickerGrid.setAdapter(stickerAdapter);

        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                final StickerView stickerView = new StickerView(EditingImageActivity.this);
                // The resource is read before the list is cleared further down. Clearing first
                // would make get(i) fail.
                selectedStickerRes = stickerResIds.get(i);
                stickerView.setImageResource(selectedStickerRes);
                stickerView.setOperationListener(new StickerView.StickerListener() {
                    @Override
                    public void onRemove() {
                        stickerViews.remove(stickerView);
                        mainFrame.removeView(stickerView);
                    }

                    @Override
                    public void onSelect(StickerView stickerView) {
                        // selectedSticker is set by selectSticker as soon as any sticker is added.
                        // Selecting a picture sticker also takes the current text out of edit
                        // mode.
                        selectedSticker.setInEdit(false);
                        selectedSticker = stickerView;
                        selectedSticker.setInEdit(true);
                        if (selectedText != null) {
                            selectedText.setInEdit(false);
                        }
                    }

                    @Override
                    public void onMoveToFront(StickerView stickerView) {
                        // Only the order in stickerViews changes, and the views in mainFrame keep
                        // their order. Example: [A, B, C] with A moved to the front becomes [B, C,
                        // A]. A sticker already last is left alone.
                        int currentIndex = stickerViews.indexOf(stickerView);
                        if (currentIndex != stickerViews.size() - 1) {
                            StickerView toFront = (StickerView) stickerViews.remove(currentIndex);
                            stickerViews.add(stickerViews.size(), toFront);
                        }
                    }
                });

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                        (FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);

                stickerView.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
                // addView with explicit params replaces the 200x200 params set just above, so the
                // sticker view fills the frame and is centered in it.
                mainFrame.addView(stickerView, params);
                stickerViews.add(stickerView);
                // Puts the new sticker in edit mode and takes the previously selected picture
                // sticker out of it. The selected text is left unchanged.
                selectSticker(stickerView);
                stickerResIds.clear();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 105 sticker drawables, love1 to love105, in grid order: position 0 is love1.
     */
    private void loadStickerIds() {
        stickerResIds.add(R.drawable.love1);
        stickerResIds.add(R.drawable.love2);
        stickerResIds.add(R.drawable.love3);
        stickerResIds.add(R.drawable.love4);
        stickerResIds.add(R.drawable.love5);
        stickerResIds.add(R.drawable.love6);
        stickerResIds.add(R.drawable.love7);
        stickerResIds.add(R.drawable.love8);
        stickerResIds.add(R.drawable.love9);
        stickerResIds.add(R.drawable.love10);
        stickerResIds.add(R.drawable.love11);
        stickerResIds.add(R.drawable.love12);
        stickerResIds.add(R.drawable.love13);
        stickerResIds.add(R.drawable.love14);
        stickerResIds.add(R.drawable.love15);
        stickerResIds.add(R.drawable.love16);
        stickerResIds.add(R.drawable.love17);
        stickerResIds.add(R.drawable.love18);
        stickerResIds.add(R.drawable.love19);
        stickerResIds.add(R.drawable.love20);
        stickerResIds.add(R.drawable.love21);
        stickerResIds.add(R.drawable.love22);
        stickerResIds.add(R.drawable.love23);
        stickerResIds.add(R.drawable.love24);
        stickerResIds.add(R.drawable.love25);
        stickerResIds.add(R.drawable.love26);
        stickerResIds.add(R.drawable.love27);
        stickerResIds.add(R.drawable.love28);
        stickerResIds.add(R.drawable.love29);
        stickerResIds.add(R.drawable.love30);
        stickerResIds.add(R.drawable.love31);
        stickerResIds.add(R.drawable.love32);
        stickerResIds.add(R.drawable.love33);
        stickerResIds.add(R.drawable.love34);
        stickerResIds.add(R.drawable.love35);
        stickerResIds.add(R.drawable.love36);
        stickerResIds.add(R.drawable.love37);
        stickerResIds.add(R.drawable.love38);
        stickerResIds.add(R.drawable.love39);
        stickerResIds.add(R.drawable.love40);
        stickerResIds.add(R.drawable.love41);
        stickerResIds.add(R.drawable.love42);
        stickerResIds.add(R.drawable.love43);
        stickerResIds.add(R.drawable.love44);
        stickerResIds.add(R.drawable.love45);
        stickerResIds.add(R.drawable.love46);
        stickerResIds.add(R.drawable.love47);
        stickerResIds.add(R.drawable.love48);
        stickerResIds.add(R.drawable.love49);
        stickerResIds.add(R.drawable.love50);
        stickerResIds.add(R.drawable.love51);
        stickerResIds.add(R.drawable.love52);
        stickerResIds.add(R.drawable.love53);
        stickerResIds.add(R.drawable.love54);
        stickerResIds.add(R.drawable.love55);
        stickerResIds.add(R.drawable.love56);
        stickerResIds.add(R.drawable.love57);
        stickerResIds.add(R.drawable.love58);
        stickerResIds.add(R.drawable.love59);
        stickerResIds.add(R.drawable.love60);
        stickerResIds.add(R.drawable.love61);
        stickerResIds.add(R.drawable.love62);
        stickerResIds.add(R.drawable.love63);
        stickerResIds.add(R.drawable.love64);
        stickerResIds.add(R.drawable.love65);
        stickerResIds.add(R.drawable.love66);
        stickerResIds.add(R.drawable.love67);
        stickerResIds.add(R.drawable.love68);
        stickerResIds.add(R.drawable.love69);
        stickerResIds.add(R.drawable.love70);
        stickerResIds.add(R.drawable.love71);
        stickerResIds.add(R.drawable.love72);
        stickerResIds.add(R.drawable.love73);
        stickerResIds.add(R.drawable.love74);
        stickerResIds.add(R.drawable.love75);
        stickerResIds.add(R.drawable.love76);
        stickerResIds.add(R.drawable.love77);
        stickerResIds.add(R.drawable.love78);
        stickerResIds.add(R.drawable.love79);
        stickerResIds.add(R.drawable.love80);
        stickerResIds.add(R.drawable.love81);
        stickerResIds.add(R.drawable.love82);
        stickerResIds.add(R.drawable.love83);
        stickerResIds.add(R.drawable.love84);
        stickerResIds.add(R.drawable.love85);
        stickerResIds.add(R.drawable.love86);
        stickerResIds.add(R.drawable.love87);
        stickerResIds.add(R.drawable.love88);
        stickerResIds.add(R.drawable.love89);
        stickerResIds.add(R.drawable.love90);
        stickerResIds.add(R.drawable.love91);
        stickerResIds.add(R.drawable.love92);
        stickerResIds.add(R.drawable.love93);
        stickerResIds.add(R.drawable.love94);
        stickerResIds.add(R.drawable.love95);
        stickerResIds.add(R.drawable.love96);
        stickerResIds.add(R.drawable.love97);
        stickerResIds.add(R.drawable.love98);
        stickerResIds.add(R.drawable.love99);
        stickerResIds.add(R.drawable.love100);
        stickerResIds.add(R.drawable.love101);
        stickerResIds.add(R.drawable.love102);
        stickerResIds.add(R.drawable.love103);
        stickerResIds.add(R.drawable.love104);
        stickerResIds.add(R.drawable.love105);
    }

    private void showStickerDialog() {
    }

    /**
     * Keeps at most one picture sticker in edit mode: the previous one is turned off before the
     * new one is stored and turned on.
     */
    private void selectSticker(StickerView stickerView) {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        selectedSticker = stickerView;
        stickerView.setInEdit(true);
    }


    private void showTextDialog() {
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.text_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Forces the soft keyboard up as the dialog opens, matching the start state where the font
        // and color panels are hidden.
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        // A TextView that is never added to a layout here. It only mirrors the font, color and
        // alignment applied to the input.
        final TextView previewText = new TextView(this);
        textInput = dialog.findViewById(R.id.edittext);
        textInput.requestFocus();
        fontListPanel = dialog.findViewById(R.id.lyfontlist);
        fontListPanel.setVisibility(View.GONE);
        fontGrid = dialog.findViewById(R.id.gvfontlist);
        fontGrid.setAdapter(new FontListAdapter(this, fontFiles));
        fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Builds a Typeface from the asset for each click. The field keeps the pick for
                // the done button and for later dialogs.
                typeface = Typeface.createFromAsset(getAssets(), fontFiles[position]);
                textInput.setTypeface(typeface);
                previewText.setTypeface(typeface);
            }
        });

        colorListPanel = dialog.findViewById(R.id.lycolorlist);
        colorListPanel.setVisibility(View.GONE);
        colorGrid = dialog.findViewById(R.id.gvcolorlist);
        // The palette is a list of packed ARGB ints. Each grid cell shows one color as its
        // background.
        final ArrayList<Integer> colors = buildColorPalette();
        ArrayAdapter colorAdapter = new ArrayAdapter<Integer>(getApplicationContext(), android.R.layout.simple_list_item_1, colors) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = (TextView) super.getView(position, convertView, parent);
                cell.setBackgroundColor(colors.get(position));
                // Text is blanked so the swatch shows only its background color.
                cell.setText("");
                // The cell first gets new AbsListView params so the cast on the next line holds,
                // then both sides are set to gridItemSize pixels.
                cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
                AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) cell.getLayoutParams();
                layoutParams.width = EditingImageActivity.gridItemSize;
                layoutParams.height = EditingImageActivity.gridItemSize;
                cell.setLayoutParams(layoutParams);
                cell.requestLayout();
                return cell;

            }
        };

        colorGrid.setAdapter(colorAdapter);

        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the Integer color from the palette list at that
                // position.
                textColor = (Integer) parent.getItemAtPosition(position);
                textInput.setTextColor(textColor);
                previewText.setTextColor(textColor);
            }
        });


        // Brings the keyboard back and hides both pickers, so only one of the keyboard, font list
        // and color list is up at a time.
        keyboardButton = dialog.findViewById(R.id.iv_keyboard);
        keyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) EditingImageActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(textInput, InputMethodManager.SHOW_FORCED);
                fontListPanel.setVisibility(View.GONE);
                colorListPanel.setVisibility(View.GONE);
            }
        });

        fontStyleButton = dialog.findViewById(R.id.iv_fontstyle);
        // Shows the font list, hides the color list and dismisses the keyboard.
        fontStyleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fontListPanel.setVisibility(View.VISIBLE);
                colorListPanel.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) EditingImageActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
            }
        });

        colorButton = dialog.findViewById(R.id.iv_color);
        // Shows the color list, hides the font list and dismisses the keyboard.
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) EditingImageActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                colorListPanel.setVisibility(View.VISIBLE);
                fontListPanel.setVisibility(View.GONE);
            }
        });


        gravityButton = dialog.findViewById(R.id.iv_gravity);
        gravityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tap moves one step through right, left, center, updating the icon, the
                // input and the mirror together.
                if (alignMode == 0) {
                    alignMode = 1;
                    gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_align_right));
                    textInput.setGravity(Gravity.RIGHT);
                    previewText.setGravity(Gravity.RIGHT);
                } else if (alignMode == 1) {
                    gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_align_left));
                    textInput.setGravity(Gravity.LEFT);
                    previewText.setGravity(Gravity.LEFT);
                    alignMode = 2;
                } else if (alignMode == 2) {
                    alignMode = 0;
                    gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_aligncenter));
                    textInput.setGravity(Gravity.CENTER);
                    previewText.setGravity(Gravity.CENTER);
                }
            }
        });

        doneButton = dialog.findViewById(R.id.iv_done);
        // The layout's TextView that is rendered to a bitmap. It takes the typed text, font, color
        // and the input's gravity before capture.
        final TextView textPreview = dialog.findViewById(R.id.txtEnteredText);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty string matches "". The dialog then stays open with a toast, and no
                // sticker is added.
                if (textInput.getText().toString().matches("")) {
                    Toast.makeText(EditingImageActivity.this, "Please enter text First", Toast.LENGTH_SHORT).show();
                } else {

                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    String text = textInput.getText().toString();
                    if (!text.isEmpty()) {
                        textPreview.setText(text);
                        textPreview.setTypeface(typeface);
                        textPreview.setTextColor(textColor);
                        textPreview.setGravity(textInput.getGravity());
                        ImageView im = new ImageView(EditingImageActivity.this);
                        // The cached rendering of the preview is wrapped in a new ImageView.
                        // captureView then measures, lays out and draws that unattached view into
                        // a fresh bitmap.
                        textPreview.buildDrawingCache();
                        im.setImageBitmap(textPreview.getDrawingCache());
                        BitmapUtils.textBitmap = captureView(im);
                        // Trims to the opaque pixels so the sticker is no larger than the text. If
                        // every pixel is transparent this returns null and BitmapUtils.textBitmap
                        // becomes null.
                        BitmapUtils.textBitmap = trimTransparent(BitmapUtils.textBitmap);
                        textPreview.setDrawingCacheEnabled(false);
                        InputMethodManager imm = (InputMethodManager) EditingImageActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                    } else {
                        Toast.makeText(EditingImageActivity.this, "text empty", Toast.LENGTH_SHORT).show();
                    }

                    final TextSticker textSticker = new TextSticker(EditingImageActivity.this);
                    // Takes the static bitmap just set above. Each confirmed text makes a new
                    // sticker from the latest capture.
                    textSticker.setBitmap(BitmapUtils.textBitmap);

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                            (FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    mainFrame.addView(textSticker, params);
                    // Text stickers join the same list as picture stickers, and selectText puts
                    // this one in edit mode in place of the previous text.
                    stickerViews.add(textSticker);
                    selectText(textSticker);
                    textSticker.setOperationListener(new TextSticker.TextStickerListener() {
                        @Override
                        public void onRemove() {
                            stickerViews.remove(textSticker);
                            mainFrame.removeView(textSticker);
                        }

                        @Override
                        public void onSelect(TextSticker textSticker) {
                            // selectedText was set by selectText when this sticker was added.
                            // Selecting a text takes the current picture sticker out of edit mode.
                            selectedText.setInEdit(false);
                            selectedText = textSticker;
                            selectedText.setInEdit(true);
                            if (selectedSticker != null) {
                                selectedSticker.setInEdit(false);
                            }
                        }

                        @Override
                        public void onMoveToFront(TextSticker textSticker) {
                            // As with picture stickers, only the list order changes. A text
                            // already last stays where it is.
                            int currentIndex = stickerViews.indexOf(textSticker);
                            if (currentIndex != stickerViews.size() - 1) {
                                TextSticker toFront = (TextSticker) stickerViews.remove(currentIndex);
                                stickerViews.add(stickerViews.size(), toFront);
                            }
                        }
                    });
                    // Reached only for non-empty input, so the dialog closes only after a sticker
                    // was added.
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
        // Set after show so the live window takes the new attributes and the dialog fills the
        // screen in both directions.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    /**
     * Hue runs 0 to 360 in steps of 20, 19 values. That gives 19 fully saturated colors, 57
     * lighter tints at saturation 0.25, 0.5 and 0.75, and 38 darker shades at value 0.5 and 0.75,
     * in that order.
     */
    public static ArrayList buildColorPalette() {
        ArrayList<Integer> colorsList = new ArrayList<>();
        for (int hue = 0; hue <= 360; hue += 20)
            colorsList.add(hsvToRgb(hue, 1f, 1f));

        for (int hue = 0; hue <= 360; hue += 20) {
            colorsList.add(hsvToRgb(hue, 0.25f, 1f));
            colorsList.add(hsvToRgb(hue, 0.5f, 1f));
            colorsList.add(hsvToRgb(hue, 0.75f, 1f));
        }

        for (int hue = 0; hue <= 360; hue += 20) {
            colorsList.add(hsvToRgb(hue, 1f, 0.5f));
            colorsList.add(hsvToRgb(hue, 1f, 0.75f));
        }


        // Ten additions of 0.1f give a float just above 1, so the grays stop at 0.9. That makes
        // ten grays from black up and 124 colors in all, with no pure white.
        for (float brightness = 0f; brightness <= 1f; brightness += 0.1f)
            colorsList.add(hsvToRgb(0, 0, brightness));
        return colorsList;
    }

    /**
     * Hue is in degrees, saturation and value are from 0 to 1, and alpha is always fully opaque.
     * Example: hsvToRgb(120, 1, 1) is opaque pure green, 0xFF00FF00.
     */
    public static int hsvToRgb(float hue, float saturation, float value) {
        int alpha = 255;
        return Color.HSVToColor(alpha, new float[]{hue, saturation, value});
    }

    /**
     * Keeps at most one text sticker in edit mode: the previous one is turned off before the new
     * one is stored and turned on.
     */
    private void selectText(TextSticker textSticker) {
        if (selectedText != null) {
            selectedText.setInEdit(false);
        }
        selectedText = textSticker;
        textSticker.setInEdit(true);
    }

    // Crops the bitmap to the bounding box of its non-transparent pixels
    Bitmap trimTransparent(Bitmap bmp) {
        // The minimums start past the last index and the maximums at -1, so the first opaque pixel
        // sets all four. If none is found, the bounds stay crossed.
        int smallX = bmp.getWidth();
        int smallY = bmp.getHeight();
        int largeX = -1;
        int largeY = -1;

        // Reads every pixel with getPixel, one call per pixel, so the cost grows with width times
        // height.
        for (int i = 0; i < bmp.getHeight(); i++) {
            for (int j = 0; j < bmp.getWidth(); j++) {
                // The top byte of the ARGB int is alpha. Any value above 0 counts, including
                // nearly transparent edge pixels.
                int alpha = (bmp.getPixel(j, i) >> 24) & 255;
                if (alpha > 0)   //pixel is not 100% transparent
                {
                    smallX = j < smallX ? j : smallX;
                    if (j > largeX)
                        largeX = j;
                    smallY = i < smallY ? i : smallY;
                    if (i > largeY)
                        largeY = i;
                }
            }
        }

        //the image was fully transparent
        if (largeX < smallX || largeY < smallY)
            return null;

        int finWidth = largeX - smallX + 1; //+1 because we're working with indexes (if smal x = 1 and large x = 2 the width should be 2
        int finHeight = largeY - smallY + 1;

        // Example: opaque pixels only at (3,5) and (7,9) give a 5x5 crop starting at x 3, y 5.
        return Bitmap.createBitmap(bmp, smallX, smallY, finWidth, finHeight);
    }


    /**
     * A view never measured, such as the new ImageView from the text dialog, is measured, laid out
     * at the origin at its own size and drawn. A laid-out view is drawn at its current width and
     * height. Either way a new ARGB_8888 bitmap is made, and createBitmap rejects a zero width or
     * height.
     */
    public static Bitmap captureView(View view) {
        if (view.getMeasuredHeight() <= 0) {
            int w = ViewGroup.LayoutParams.WRAP_CONTENT;
            int h = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.measure(w, h);
            cachedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            cachedCanvas = new Canvas(cachedBitmap);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.draw(cachedCanvas);
            return cachedBitmap;
        } else {
            cachedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            cachedCanvas = new Canvas(cachedBitmap);
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            view.draw(cachedCanvas);
            return cachedBitmap;
        }
    }

    /**
     * Used by the save button and by taps on the frame. Both selections can be null when nothing
     * has been added yet, so each is checked.
     */
    EditStateListener editStateListener = new EditStateListener() {
        @Override
        public void clearEditState() {
            if (selectedSticker != null) {
                selectedSticker.setInEdit(false);
            }
            if (selectedText != null) {
                selectedText.setInEdit(false);
            }
        }
    };

    private void shareImage() {
        // The frame's drawing cache holds the photo and every sticker view inside it. The saved
        // bitmap is therefore the whole edit at the frame's size.
        mainFrame.setDrawingCacheEnabled(true);
        savedBitmap = Bitmap.createBitmap(mainFrame.getDrawingCache());
        mainFrame.setDrawingCacheEnabled(false);
        saveImageToGallery(savedBitmap);
        // The share screen opens only for a written file.
        if (savedImagePath != null) {
            Intent intent = new Intent(EditingImageActivity.this, ShareActivity.class);
            // Request code 20 is the one onActivityResult checks to finish this activity.
            startActivityForResult(intent, 20);
        }
    }

    /**
     * Shows the AdMob interstitial that onCreate loaded and requested.
     */
    private void onImageSaveClicked() {
        showInterstitial();
    }

    private void saveImageToGallery(Bitmap bitmap) {
        // Only the first call on this activity instance writes a file. saveAllowed is set back to
        // true only when that write fails, so later saves after a written file do nothing.
        if (saveAllowed) {
            saveAllowed = false;
            String filePath;
            String nomefoto;
            Log.v("TAG", "saveImageToGallery is called");
            // The folder under the external storage root is named by AppConfig.appTitle. mkdirs
            // returns false when the folder already exists, and its result is not used.
            File sdCardDirectory = Environment.getExternalStorageDirectory();
            File dir = new File(sdCardDirectory.getAbsolutePath() + "/" + AppConfig.appTitle);
            dir.mkdirs();
            // The name is a second-resolution timestamp followed by .jpg.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
            Date now = new Date();
            nomefoto = formatter.format(now) + ".jpg";
            File outFile = new File(dir, nomefoto);
            // The same location as outFile, built as a string for the log, for the static path and
            // for the gallery scan.
            filePath = sdCardDirectory.getAbsolutePath() + "/" + AppConfig.appTitle + "/" + nomefoto;
            Log.e("uri", filePath);
            // The static savedImagePath keeps the full path of the file written below: the app
            // title folder plus a yyyyMMdd_HHmmss name with a .jpg extension. A failed write
            // clears it and allows the next save.
            savedImagePath = filePath;
            // try-with-resources closes the stream whether the write succeeds or throws.
            try (FileOutputStream out = new FileOutputStream(outFile)) {
                // JPEG at quality 100. The gallery scan is asked for once the file is written.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    throw new IOException("JPEG not written: " + filePath);
                }
                out.flush();
                // The scan runs asynchronously. Its callback only logs the scanned path and the
                // content URI it was given.
                MediaScannerConnection.scanFile(this, new String[]{filePath},
                        null, new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                                Log.i("ExternalStorage", "Scanned " + path + ":");
                                Log.i("ExternalStorage", "-> uri=" + uri);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                savedImagePath = null;
                saveAllowed = true;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 20 closes this screen with OK. Any other code or a cancel
        // leaves the user in the editor.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 20: {
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                }
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onBackPressed() {
        // Always reports OK, even when nothing was saved, and finishes directly instead of calling
        // the superclass.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
