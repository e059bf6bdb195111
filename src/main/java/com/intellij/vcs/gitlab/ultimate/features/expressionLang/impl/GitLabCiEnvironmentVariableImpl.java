/*
 * Wraps the environment-variable node itself, the child that
 * GitLabCiEnvironmentVariableExpressionImpl returns, and exposes its IDENTIFIER token. It extends
 * ASTWrapperPsiElement directly rather than GitLabCiExpressionImpl. As a result it does not
 * inherit that base's visitExpression route, and its non-language visitors go straight to
 * ASTWrapperPsiElement. Visitors of the language reach it through visitEnvironmentVariable, and
 * null contracts are enforced by $$$reportNull$$$0.
 */
package com.intellij.vcs.gitlab.ultimate.features.expressionLang.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.GitLabCiExpressionElementTypes;
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.psi.GitLabCiEnvironmentVariable;
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.psi.GitLabCiVisitor;

import org.jetbrains.annotations.NotNull;

public class GitLabCiEnvironmentVariableImpl extends ASTWrapperPsiElement implements GitLabCiEnvironmentVariable {
    public GitLabCiEnvironmentVariableImpl(@NotNull ASTNode node) {
        super(node);
        // No class in between repeats this check, unlike the expression nodes whose base class
        // checks first.
        if (node == null) {
            $$$reportNull$$$0(0);
        }

    }

    public void accept(@NotNull GitLabCiVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(1);
        }

        // Calls visitEnvironmentVariable, separate from visitEnvironmentVariableExpression on the
        // enclosing node, so a visitor can handle both levels.
        visitor.visitEnvironmentVariable(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(2);
        }

        // Non-language visitors fall to ASTWrapperPsiElement's accept.
        if (visitor instanceof GitLabCiVisitor) {
            this.accept((GitLabCiVisitor) visitor);
        } else {
            super.accept(visitor);
        }

    }

    @NotNull
    public PsiElement getIdentifier() {
        // Looks up the first direct child whose element type is IDENTIFIER, a single token rather
        // than a composite node. findNotNullChildByType treats its absence as an error.
        PsiElement element = this.findNotNullChildByType(GitLabCiExpressionElementTypes.IDENTIFIER);
        if (element == null) {
            $$$reportNull$$$0(3);
        }

        return element;
    }

    // Throws for a violated @NotNull contract: index 3 is the return value, the others are parameters.
    private static void $$$reportNull$$$0(int index) {
        String format;
        switch (index) {
            case 3:
                format = "@NotNull method %s.%s must not return null";
                break;
            default:
                format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        }

        // Index 3 formats class and method only, so it needs two slots.
        byte size = 3;
        switch (index) {
            case 3:
                size = 2;
                break;
            default:
        }

        Object[] args = new Object[size];
        switch (index) {
            case 1:
            case 2:
                args[0] = "visitor";
                break;
            case 3:
                args[0] = "com/intellij/vcs/gitlab/ultimate/features/expressionLang/impl/GitLabCiEnvironmentVariableImpl";
                break;
            default:
                args[0] = "node";
        }

        switch (index) {
            case 3:
                args[1] = "getIdentifier";
                break;
            default:
                args[1] = "com/intellij/vcs/gitlab/ultimate/features/expressionLang/impl/GitLabCiEnvironmentVariableImpl";
        }

        // Index 3 breaks without writing slot 2, which does not exist in its array.
        switch (index) {
            case 1:
            case 2:
                args[2] = "accept";
                break;
            case 3:
                break;
            default:
                args[2] = "<init>";
        }

        String message = String.format(format, args);
        // Index 3 yields "@NotNull method .../GitLabCiEnvironmentVariableImpl.getIdentifier must
        // not return null".
        switch (index) {
            case 3:
                throw new IllegalStateException(message);
            default:
                throw new IllegalArgumentException(message);
        }
    }
}
