/*
 * Wraps a literal CI expression node and exposes its value token through three getters, one per
 * token type: double-quoted string, regular expression and single-quoted string. Each getter
 * searches the direct children for its type and returns null when absent. The kind of literal is
 * therefore found by checking which getter is non-null. Visitors reach it through
 * visitPrimitiveExpression, and null arguments throw via $$$reportNull$$$0.
 */
package com.intellij.vcs.gitlab.ultimate.features.expressionLang.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.GitLabCiExpressionElementTypes;
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.psi.GitLabCiPrimitiveExpression;
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.psi.GitLabCiVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GitLabCiPrimitiveExpressionImpl extends GitLabCiExpressionImpl implements GitLabCiPrimitiveExpression {
    public GitLabCiPrimitiveExpressionImpl(@NotNull ASTNode node) {
        super(node);
        if (node == null) {
            $$$reportNull$$$0(0);
        }

    }

    public void accept(@NotNull GitLabCiVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(1);
        }

        // Sends the visitor to the literal handler instead of the generic visitExpression.
        visitor.visitPrimitiveExpression(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(2);
        }

        // Typed visitors go through the overload above; any other visitor takes the inherited
        // accept.
        if (visitor instanceof GitLabCiVisitor) {
            this.accept((GitLabCiVisitor) visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Nullable
    public PsiElement getDoubleQuotedString() {
        // Returns the token element itself. No quote stripping or unescaping happens here.
        return this.findChildByType(GitLabCiExpressionElementTypes.DOUBLE_QUOTED_STRING);
    }

    @Nullable
    public PsiElement getRegexp() {
        // A regex literal has its own token type, so it never comes back from the string getters,
        // and vice versa.
        return this.findChildByType(GitLabCiExpressionElementTypes.REGEXP);
    }

    @Nullable
    public PsiElement getSingleQuotedString() {
        // Like the other two getters, it looks only at direct children and returns the first
        // match.
        return this.findChildByType(GitLabCiExpressionElementTypes.SINGLE_QUOTED_STRING);
    }

    // Throws for a null argument passed to a @NotNull parameter.
    private static void $$$reportNull$$$0(int index) {
        // Slot 0 holds the parameter name, 'visitor' for indexes 1 and 2 and 'node' otherwise.
        Object[] args = new Object[3];
        switch (index) {
            case 1:
            case 2:
                args[0] = "visitor";
                break;
            default:
                args[0] = "node";
        }

        args[1] = "com/intellij/vcs/gitlab/ultimate/features/expressionLang/impl/GitLabCiPrimitiveExpressionImpl";
        switch (index) {
            case 1:
            case 2:
                args[2] = "accept";
                break;
            default:
                args[2] = "<init>";
        }

        // Index 2 yields "Argument for @NotNull parameter 'visitor' of
        // .../GitLabCiPrimitiveExpressionImpl.accept must not be null".
        String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", args);
        throw new IllegalArgumentException(message);
    }
}
