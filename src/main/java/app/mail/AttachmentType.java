package app.mail;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AttachmentType {
    IMAGE(CollectionsKt.arrayListOf("image", "image/*"), CollectionsKt.arrayListOf("jpg", "png", "bmp", "jpeg", "gif", "tif", "svg", "jfif")),
    VIDEO(CollectionsKt.arrayListOf("video", "video/*"), CollectionsKt.arrayListOf("flv", "mp4", "mov", "m4v", "f4m", "avi", "wmv", "3gp", "mpeg")),
    AUDIO(CollectionsKt.arrayListOf("audio", "audio/*"), CollectionsKt.arrayListOf("mp3", "m4a", "wav", "wma", "aac")),
    WORD(CollectionsKt.arrayListOf("application/msword", "application/vnd.ms-word", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"), CollectionsKt.arrayListOf("doc", "docx")),
    EXCEL(CollectionsKt.arrayListOf("application/msexcel", "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"), CollectionsKt.arrayListOf("xls", "xlsx")),
    PDF(CollectionsKt.arrayListOf("application/pdf"), CollectionsKt.arrayListOf("pdf")),
    PPT(CollectionsKt.arrayListOf("application/mspowerpoint", "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation"), CollectionsKt.arrayListOf("ppt", "pptx")),
    TEXT(CollectionsKt.arrayListOf("text", "text/*"), CollectionsKt.arrayListOf("txt")),
    ZIP(CollectionsKt.arrayListOf("application/zip"), CollectionsKt.arrayListOf("zip", "gz", "7z", "rar")),
    OTHER(new ArrayList<>(), new ArrayList<>());

    /**
     * Created once in declaration order, so getEntries returns the same list on every call.
     */
    private static final EnumEntries<AttachmentType> ENTRIES = EnumEntriesKt.enumEntries(values());

    private final @NotNull ArrayList<String> extensions;
    private final @NotNull ArrayList<String> mimeTypes;

    /**
     * The first list holds the MIME types and the second the extensions, the same order each
     * constant above uses.
     */
    AttachmentType(ArrayList<String> mimeTypes, ArrayList<String> extensions) {
        this.mimeTypes = mimeTypes;
        this.extensions = extensions;
    }

    public static @NotNull EnumEntries<AttachmentType> getEntries() {
        return ENTRIES;
    }

    /**
     * Returns the stored list itself, so a change made through it is seen by every later caller
     * for this constant.
     */
    public final @NotNull ArrayList<String> getExtensions() {
        return this.extensions;
    }

    public final @NotNull ArrayList<String> getMimeTypes() {
        return this.mimeTypes;
    }
}
