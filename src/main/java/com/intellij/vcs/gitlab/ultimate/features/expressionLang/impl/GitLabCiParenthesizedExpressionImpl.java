/*
 * Wraps a parenthesized CI expression node, reporting it through visitParenthesizedExpression and
 * exposing the expression inside. The inner expression is optional: its getter returns null
 * instead of throwing, unlike the @NotNull getters of the binary and variable nodes. For that
 * reason the helper here covers only null arguments.
 */
package com.intellij.vcs.gitlab.ultimate.features.expressionLang.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.psi.GitLabCiExpression;
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.psi.GitLabCiParenthesizedExpression;
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.psi.GitLabCiVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GitLabCiParenthesizedExpressionImpl extends GitLabCiExpressionImpl implements GitLabCiParenthesizedExpression {
    public GitLabCiParenthesizedExpressionImpl(@NotNull ASTNode node) {
        super(node);
        if (node == null) {
            $$$reportNull$$$0(0);
        }

    }

    public void accept(@NotNull GitLabCiVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(1);
        }

        // Routes to the handler for parenthesized nodes, so a visitor can look through the
        // parentheses to the inner expression.
        visitor.visitParenthesizedExpression(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(2);
        }

        // GitLabCiVisitor instances take the typed path; all others take the inherited accept.
        if (visitor instanceof GitLabCiVisitor) {
            this.accept((GitLabCiVisitor) visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Nullable
    public GitLabCiExpression getExpression() {
        // findChildByClass returns the first direct child that is a GitLabCiExpression, or null.
        // Callers must handle null, as when the parentheses hold no parsed expression.
        return this.findChildByClass(GitLabCiExpression.class);
    }

    // Throws for a null argument passed to a @NotNull parameter.
    private static void $$$reportNull$$$0(int index) {
        // All indexes fill three slots: parameter name, class and method.
        Object[] args = new Object[3];
        switch (index) {
            case 1:
            case 2:
                args[0] = "visitor";
                break;
            default:
                args[0] = "node";
        }

        args[1] = "com/intellij/vcs/gitlab/ultimate/features/expressionLang/impl/GitLabCiParenthesizedExpressionImpl";
        switch (index) {
            case 1:
            case 2:
                args[2] = "accept";
                break;
            default:
                args[2] = "<init>";
        }

        // Index 1 yields "Argument for @NotNull parameter 'visitor' of
        // .../GitLabCiParenthesizedExpressionImpl.accept must not be null".
        String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", args);
        throw new IllegalArgumentException(message);
    }
}
