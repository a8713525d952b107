/*
 * Turns a LocaleConfig's entries into an Android LocaleList, either wrapped in a LocaleSpan or set
 * as a paint's text locales. Both methods collect each entry's locale in list order, convert the
 * list to a Locale array, copy it and build the LocaleList from the copy.
 */
package app.locale;

import app.ui.home.CollectionSizing;
import app.defaults.LocaleConfig;
import app.defaults.LocaleEntry;
import app.text.StyledTextPaint;

import android.os.LocaleList;
import android.text.style.LocaleSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class TextLocaleHelper {
   /**
    * Shared stateless instance; the class holds no fields besides this.
    */
   public static final TextLocaleHelper INSTANCE = new TextLocaleHelper();

   public final Object createLocaleSpan(final LocaleConfig config) {
      // Initial capacity comes from CollectionSizing.capacityOf for this config.
      final ArrayList locales = new ArrayList<>(CollectionSizing.capacityOf(config));
      for (LocaleEntry entry : (List<LocaleEntry>) config.entries) {
         locales.add(entry.locale);
      }
      // toArray with a zero-length array allocates a Locale[] of exactly the list's size.
      final Locale[] localeArray = (Locale[]) locales.toArray(new Locale[0]);
      final Locale[] localeCopy = Arrays.copyOf(localeArray, localeArray.length);
      final LocaleList localeList = new LocaleList(localeCopy);
      return new LocaleSpan(localeList);
   }

   /**
    * Same locale list as createLocaleSpan, applied to the paint instead of wrapped in a span.
    */
   public final void setLocales(final StyledTextPaint paint, final LocaleConfig config) {
      final ArrayList locales = new ArrayList<>(CollectionSizing.capacityOf(config));
      for (LocaleEntry entry : (List<LocaleEntry>) config.entries) {
         locales.add(entry.locale);
      }
      final Locale[] localeArray = (Locale[]) locales.toArray(new Locale[0]);
      final Locale[] localeCopy = Arrays.copyOf(localeArray, localeArray.length);
      paint.setTextLocales(new LocaleList(localeCopy));
   }
}
