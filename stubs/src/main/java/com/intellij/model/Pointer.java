// Stand-in for the IDE host's symbol API: pointers that restore an object (symbol, usage) later.
package com.intellij.model;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.function.BiFunction;
import java.util.function.Function;

public interface Pointer<T> {
  /** The object, or null if it cannot be restored any more. */
  @Nullable T dereference();

  static <T> @NotNull Pointer<T> hardPointer(@NotNull T value) {
    return () -> value;
  }

  static <T, U> @NotNull Pointer<T> delegatingPointer(@NotNull Pointer<? extends U> underlying,
                                                      @NotNull Function<? super U, ? extends T> restoration) {
    return () -> {
      U value = underlying.dereference();
      return value == null ? null : restoration.apply(value);
    };
  }

  /** Follows the file to its current PSI (files are parsed again after edits); the range is kept as it is. */
  static <T> @NotNull Pointer<T> fileRangePointer(@NotNull PsiFile file, @NotNull TextRange range,
                                                  @NotNull BiFunction<? super PsiFile, ? super TextRange, ? extends T> restoration) {
    return () -> {
      PsiFile current = file.getVirtualFile() == null ? file : PsiManager.getInstance(file.getProject()).findFile(file.getVirtualFile());
      if (current == null) return null;
      return range.getEndOffset() <= current.getTextLength() ? restoration.apply(current, range) : null;
    };
  }
}
