/*
 * Converts a text drawable builder to a storable form and back again. serialize walks the spans of
 * the builder's text and keeps each MetadataSpan with its start, end, flags and metadata. It
 * bundles them with alignment, padding, paint and offset values. deserialize rebuilds a
 * SpannableStringBuilder from the stored string and turns each stored span's type code and JSON
 * data into a live span object. It then configures a new TextDrawableBuilder whose layout comes
 * from a TextFormat found among the spans or, failing that, from preferences. buildTextFormat is
 * the shared step that turns a parsed format model into a TextFormat, and deserialize calls it
 * both for the standalone format span and for the format nested in a background span.
 */
package com.dalnera.creation.capture.quickcapture.text.drawable.util;

import X.ColorStop;
import X.JsonParser;
import X.JsonParserFactory;
import X.MetadataSpan;
import X.PrefsProvider;
import X.SerializedShadow;
import X.SerializedSpan;
import X.SerializedText;
import X.SerializedTextDrawable;
import X.SpanClasses;
import X.SpanLineBreaks;
import X.SpanLineBreaksData;
import X.SpanLineBreaksParser;
import X.SpanMetadata;
import X.SpanMetadataType;
import X.SpanStrikethrough;
import X.SpanUtils;
import X.SpineAnimationFrames;
import X.SpineAnimationFramesParser;
import X.TextBackgroundData;
import X.TextBackgroundPaddingData;
import X.TextBackgroundPaddingParser;
import X.TextBackgroundPaddingSpan;
import X.TextBackgroundParser;
import X.TextBackgroundSpan;
import X.TextBackgroundSpanData;
import X.TextBackgroundSpanParser;
import X.TextBackgroundStyleSpan;
import X.TextBoldSpan;
import X.TextColorParser;
import X.TextColorSpan;
import X.TextCurvedData;
import X.TextCurvedParser;
import X.TextCurvedSpan;
import X.TextDrawableBuilder;
import X.TextDualBackgroundData;
import X.TextDualBackgroundParser;
import X.TextDualBackgroundSpan;
import X.TextEmojiData;
import X.TextEmojiParser;
import X.TextEmojiSpan;
import X.TextFontProvider;
import X.TextFormat;
import X.TextFormatModel;
import X.TextFormatModelParser;
import X.TextFormatStore;
import X.TextFormatStyle;
import X.TextGradientSpan;
import X.TextHighlightSpan;
import X.TextLineHeightData;
import X.TextLineHeightParser;
import X.TextLineHeightSpan;
import X.TextOutlineData;
import X.TextOutlineParser;
import X.TextOutlineSpan;
import X.TextRect;
import X.TextRectsData;
import X.TextRectsParser;
import X.TextRoundedBackgroundData;
import X.TextRoundedBackgroundParser;
import X.TextRoundedBackgroundSpan;
import X.TextSizeParser;
import X.TextSizeSpan;
import X.TextSkewData;
import X.TextSkewParser;
import X.TextSkewSpan;
import X.UserSession;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.dalnera.ui.text.CustomUnderlineSpan;
import com.dalnera.ui.text.TextColorScheme;
import com.dalnera.ui.text.TextColors;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stateless holder of static conversion methods; nothing is kept between calls.
 */
public final class TextDrawableSerializationUtils {
    /**
     * Reads the builder's fields and its paint. The result holds the plain string, the collected
     * spans, alignment, padding, paint color, text size, background color, offsets and letter
     * spacing, passed in the constructor's argument order.
     */
    public static SerializedTextDrawable serialize(TextDrawableBuilder drawable) {
        Spannable decorated = drawable.text;
        SerializedText serializedText = new SerializedText(decorated.toString());
        // Spans are gathered class by class in the order of SpanClasses.CLASSES, so the stored
        // list is grouped by class rather than sorted by position in the text.
        for (Class knownClass : SpanClasses.CLASSES) {
            Object[] spans = SpanUtils.getSpans(decorated, knownClass);
            for (Object span : spans) {
                // Only spans that can report their own metadata can be written out; any other span
                // found under a known class is dropped without notice.
                if (!(span instanceof MetadataSpan)) {
                    continue;
                }
                // Flags are stored with the bounds so the restored span behaves the same way when
                // text is inserted at its edges.
                final int start = decorated.getSpanStart(span);
                final int end = decorated.getSpanEnd(span);
                final int flags = decorated.getSpanFlags(span);
                // getSpanStart and getSpanEnd return -1 for a span not attached to this text, so
                // such a span is skipped rather than stored with negative bounds.
                if (start >= 0 && end >= 0) {
                    SpanMetadata metadata = ((MetadataSpan) span).getMetadata();
                    serializedText.spans.add(new SerializedSpan(start, end, flags, metadata));
                }
            }
        }
        // The background color comes from a builder field, while color, text size and letter
        // spacing are read from the paint, so they reflect whatever was last applied to it.
        return new SerializedTextDrawable(
                serializedText,
                drawable.alignment,
                drawable.paddingX,
                drawable.paddingY,
                drawable.paint.getColor(),
                drawable.paint.getTextSize(),
                drawable.backgroundColor,
                drawable.offsetX,
                drawable.offsetY,
                drawable.paint.getLetterSpacing());
    }

    /**
     * Copies a parsed format model field by field into a TextFormat. The color list becomes an
     * array sized to the list. The style is GLOW only when styleName equals "glow" exactly; any
     * other value, including null, gives PLAIN. Example: styleName "Glow" yields PLAIN because the
     * comparison is case-sensitive.
     */
    public static TextFormat buildTextFormat(TextFormatModel model) {
        return new TextFormat(
                model.name,
                model.bold,
                model.italic,
                model.strikethrough,
                model.sizeIndex,
                model.backgroundColor,
                model.outlineColor,
                model.colors.toArray(new TextColorScheme[model.colors.size()]),
                model.gradient,
                "glow".equals(model.styleName) ? TextFormatStyle.GLOW : TextFormatStyle.PLAIN,
                model.shadowColor,
                model.shadow);
    }

    /**
     * Spans are attached to the text before the builder exists, because the builder's layout
     * resource depends on the format, which may itself be one of the stored spans. The first
     * unsupported or unparsable span throws IllegalArgumentException, so a partly decoded text is
     * never returned.
     */
    public static TextDrawableBuilder deserialize(Context context, UserSession userSession, SerializedTextDrawable serialized) {
        SerializedText serializedText = serialized.text;
        Spannable decorated = new SpannableStringBuilder(serializedText.text);
        // Length of the restored string, the upper bound to which every span's start and end are
        // clamped below.
        final int length = serializedText.text.length();
        // Set by a type 17 span; when several are stored, the last one in list order wins.
        TextFormat format = null;
        for (SerializedSpan serializedSpan : serializedText.spans) {
            final int start = serializedSpan.start;
            final int end = serializedSpan.end;
            final int flags = serializedSpan.flags;
            // serialize never writes negative bounds, and any such entry is skipped here; bounds
            // past the end are clamped instead. Example: with a text of length 5, a span stored as
            // 3..9 is set on 3..5, and one stored as 7..9 becomes an empty span at 5.
            if (start < 0 || end < 0) {
                continue;
            }
            Integer modelTypeValue = serializedSpan.type;
            Object span = null;
            try {
                String data = serializedSpan.data;
                // Each type code selects one span class. Codes 0, 3 and 5 need no data; every
                // other case parses the JSON in data, and only that parsing raises the IOException
                // caught below. Codes outside 0..18 leave span null.
                switch (modelTypeValue) {
                    case 0:
                        span = new CustomUnderlineSpan();
                        break;
                    case 1: {
                        // A newly created parser sits before the first token, so nextToken moves
                        // it onto that token before parseFromJson reads the fields; every JSON
                        // case repeats this pair.
                        JsonParser parser = JsonParserFactory.INSTANCE.createParser(data);
                        parser.nextToken();
                        SpanLineBreaksData model = SpanLineBreaksParser.parseFromJson(parser);
                        // The parsed break positions arrive as a list of boxed values, and each is
                        // unboxed into a primitive array; for example, a list [3, 8] becomes
                        // int[]{3, 8}.
                        int[] breaks = new int[model.breaks.size()];
                        for (int i = 0; i < breaks.length; i++) {
                            breaks[i] = (Integer) model.breaks.get(i);
                        }
                        span = new SpanLineBreaks(breaks, model.margin);
                        break;
                    }
                    case 2: {
                        JsonParser parser = JsonParserFactory.INSTANCE.createParser(data);
                        parser.nextToken();
                        TextOutlineData outline = TextOutlineParser.parseFromJson(parser);
                        span = new TextOutlineSpan(
                                outline.width, outline.radius, outline.colors);
                        break;
                    }
                    case 3:
                        span = new SpanStrikethrough();
                        break;
                    case 4: {
                        JsonParser parser = JsonParserFactory.INSTANCE.createParser(data);
                        parser.nextToken();
                        TextColors colors = TextColorParser.parseFromJson(parser).colors;
                        // Color, highlight, emoji, curved, gradient and background spans take the
                        // Context, which is why deserialize requires one.
                        span = new TextColorSpan(context, colors);
                        break;
                    }
                    case 5:
                        span = new TextBoldSpan();
                        break;
                    case 6: {
                        JsonParser parser = JsonParserFactory.INSTANCE.createParser(data);
                        parser.nextToken();
                        TextBackgroundData background = TextBackgroundParser.parseFromJson(parser);
                        // The colors are copied into a new ArrayList, so the span gets its own
                        // list apart from the parsed model.
                        TextBackgroundStyleSpan backgroundStyleSpan = new TextBackgroundStyleSpan(
                                background.radius, new ArrayList<>(background.colors));
                        span = backgroundStyleSpan;
                        // Both ends of the span's internal range are set to the single stored
                        // position. The padding, highlight, line height and emoji cases do the
                        // same, whereas the dual, rounded, skew, curved and gradient cases store
                        // separate start and end values.
                        backgroundStyleSpan.setRange(background.position, background.position);
                        break;
                    }
                    case 7: {
                        JsonParser parser = JsonParserFactory.INSTANCE.createParser(data);
                        parser.nextToken();
                        TextDualBackgroundData dual = TextDualBackgroundParser.parseFromJson(parser);
                        TextDualBackgroundSpan dualSpan = new TextDualBackgroundSpan(
                                new ArrayList<>(dual.colorsA), new ArrayList<>(dual.colorsB));
                        span = dualSpan;
                        dualSpan.setRange(dual.start, dual.end);
                        break;
                    }
                    case 8: {
                        JsonParser parser = JsonParserFactory.INSTANCE.createParser(data);
                        parser.nextToken();
                        TextBackgroundPaddingData rects = TextBackgroundPaddingParser.parseFromJson(parser);
                        TextBackgroundPaddingSpan paddingSpan = new TextBackgroundPaddingSpan(new ArrayList<>(rects.rects));
                        span = paddingSpan;
                        paddingSpan.setRange(rects.position, rects.position);
                        break;
                    }
                    case 9: {
                        JsonParser parser = JsonParserFactory.INSTANCE.createParser(data);
                        parser.nextToken();
                        TextRoundedBackgroundData roundedRects = TextRoundedBackgroundParser.parseFromJson(parser);
                        TextRoundedBackgroundSpan roundedSpan = new TextRoundedBackgroundSpan(new ArrayList<>(roundedRects.rects));
                        span = roundedSpan;
                        roundedSpan.setRange(roundedRects.start, roundedRects.end);
                        break;
                    }
                    case 10: {
                        JsonParser parser = JsonParserFactory.INSTANCE.createParser(data);
                        parser.nextToken();
                        TextRectsData rectsData = TextRectsParser.parseFromJson(parser);
                        List<Rect> existingRects = new ArrayList<>();
                        // Each parsed rectangle is converted into an android.graphics.Rect with
                        // the same four edges before being handed to the highlight span.
                        for (TextRect rect : (List<TextRect>) rectsData.rects) {
                            existingRects.add(new Rect(rect.left, rect.top, rect.right, rect.bottom));
                        }
                        TextHighlightSpan highlightSpan = new TextHighlightSpan(context, new ArrayList<>(existingRects));
                        span = highlightSpan;
                        highlightSpan.setRange(rectsData.position, rectsData.position);
                        break;
                    }
                    case 11: {
                        JsonParser parser = JsonParserFactory.INSTANCE.createParser(data);
                        parser.nextToken();
                        TextLineHeightData lineHeight = TextLineHeightParser.parseFromJson(parser);
                        TextLineHeightSpan lineHeightSpan = new TextLineHeightSpan(lineHeight.height);
                        span = lineHeightSpan;
                        lineHeightSpan.setRange(lineHeight.position, lineHeight.position);
                        break;
                    }
                    case 12: {
                        JsonParser parser = JsonParserFactory.INSTANCE.createParser(data);
                        parser.nextToken();
                        TextEmojiData emoji = TextEmojiParser.parseFromJson(parser);
                        TextEmojiSpan emojiSpan = new TextEmojiSpan(context);
                        span = emojiSpan;
                        emojiSpan.setRange(emoji.position, emoji.position);
                        break;
                    }
                    case 13: {
                        JsonParser parser = JsonParserFactory.INSTANCE.createParser(data);
                        parser.nextToken();
                        TextSkewData skew = TextSkewParser.parseFromJson(parser);
                        TextSkewSpan skewSpan = new TextSkewSpan();
                        span = skewSpan;
                        skewSpan.setRange(skew.start, skew.end);
                        break;
                    }
                    case 14: {
                        JsonParser parser = JsonParserFactory.INSTANCE.createParser(data);
                        parser.nextToken();
                        TextCurvedData curved = TextCurvedParser.parseFromJson(parser);
                        TextCurvedSpan curvedSpan = new TextCurvedSpan(
                                context, curved.radius, new ArrayList<>(curved.colors));
                        span = curvedSpan;
                        curvedSpan.setRange(curved.start, curved.end);
                        break;
                    }
                    case 15: {
                        JsonParser parser = JsonParserFactory.INSTANCE.createParser(data);
                        parser.nextToken();
                        SpineAnimationFrames gradient = SpineAnimationFramesParser.parseFromJson(parser);
                        // Each color stop becomes a two-element row holding position then value; a
                        // stop with position 0.5 and value 1 gives the row {0.5, 1}. The
                        // preallocated inner arrays are replaced row by row.
                        float[][] stops = new float[gradient.stops.size()][2];
                        for (int i = 0; i < gradient.stops.size(); i++) {
                            ColorStop stop = (ColorStop) gradient.stops.get(i);
                            stops[i] = new float[] { stop.position, stop.value };
                        }
                        TextGradientSpan gradientSpan = new TextGradientSpan(context, gradient.spread, stops);
                        span = gradientSpan;
                        gradientSpan.setRange(gradient.start, gradient.end);
                        break;
                    }
                    case 16: {
                        JsonParser parser = JsonParserFactory.INSTANCE.createParser(data);
                        parser.nextToken();
                        TextBackgroundSpanData backgroundSpan = TextBackgroundSpanParser.parseFromJson(parser);
                        // The background span carries its own nested format, built through the
                        // same buildTextFormat that the standalone format case uses.
                        TextFormat backgroundSpanFormat = buildTextFormat(backgroundSpan.format);
                        span = new TextBackgroundSpan(
                                context, backgroundSpanFormat, backgroundSpan.hasBackground);
                        break;
                    }
                    case 17: {
                        JsonParser parser = JsonParserFactory.INSTANCE.createParser(data);
                        parser.nextToken();
                        // The resulting TextFormat is attached to the text like any other span and
                        // is also picked up below as the drawable's format.
                        span = buildTextFormat(TextFormatModelParser.parseFromJson(parser));
                        break;
                    }
                    case 18: {
                        JsonParser parser = JsonParserFactory.INSTANCE.createParser(data);
                        parser.nextToken();
                        float scale = TextSizeParser.parseFromJson(parser).size;
                        span = new TextSizeSpan(scale);
                        break;
                    }
                    default:
                        break;
                }
            } catch (IOException e) {
                // A span whose data cannot be parsed is rejected like an unknown type
                span = null;
            }
            // Unknown type codes and IOException parse failures both end here; the message names
            // the type through SpanMetadataType.describe. Other runtime exceptions from parsing
            // are not caught and propagate unchanged.
            if (span == null) {
                String failMessage = String.format(
                        "Unsupported SpanMetadataModelType: %s",
                        SpanMetadataType.describe(modelTypeValue));
                throw new IllegalArgumentException(failMessage);
            }

            // The format is recorded before the span is attached, so a later type 17 entry
            // overrides an earlier one.
            if (span instanceof TextFormat) {
                format = (TextFormat) span;
            }
            // Clamp the span bounds to the text length
            decorated.setSpan(
                    span,
                    Math.min(start, length),
                    Math.min(end, length),
                    flags);
        }

        // With no stored format, the id saved under "precapture_text_format_id" in the session's
        // preferences is looked up in the store, with the store's "classic" format passed as the
        // default.
        if (format == null) {
            String formatId = PrefsProvider.getPrefs(userSession).prefs.getString(
                    "precapture_text_format_id", null);
            TextFormatStore store = TextFormatStore.INSTANCE.forContext(context);
            format = store.getFormatOrDefault(
                    formatId, store.getFormat("classic"));
        }
        // The format is used here only to pick the layout resource for the builder; none of its
        // other fields are applied in this method.
        TextDrawableBuilder builder = new TextDrawableBuilder(context, format.layout.getLayoutRes(context));
        // Alignment, padding, outline color and opacity are copied straight from the stored
        // drawable before the optional shadow.
        builder.setAlignment(serialized.alignment);
        builder.setPadding(serialized.paddingX, serialized.paddingY);
        builder.setOutlineColor(serialized.outlineColor);
        builder.setOpacity(serialized.opacity);
        // The shadow is optional in the stored data; when it is null, setShadow is not called at
        // all.
        if (serialized.shadow != null) {
            SerializedShadow shadow = serialized.shadow;
            builder.setShadow(
                    shadow.radius,
                    shadow.color,
                    shadow.dx,
                    shadow.dy);
        }
        // The offset is restored after the shadow and before the font; the text itself is applied
        // only at the end.
        builder.setOffset(serialized.offsetX, serialized.offsetY);
        // Devices at API 21 and later get the provided font family; older ones fall back to bold
        // sans-serif.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setFontFamily(TextFontProvider.getFontFamily());
        } else {
            builder.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        }
        // The text is set last, after alignment, padding, offset and font, with every decoded span
        // already attached at its clamped bounds.
        builder.setText(decorated);
        return builder;
    }
}
