/*
 * Serves as the base for the CI expression node classes, holding the syntax-tree node and routing
 * visitors to the generic visitExpression. Subclasses such as the AND, OR and compare nodes
 * override both accept methods to reach their own handlers, so this route runs only for a subclass
 * that does not. Its helper covers parameters only, since the class declares no @NotNull return.
 */
package com.intellij.vcs.gitlab.ultimate.features.expressionLang.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.psi.GitLabCiExpression;
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.psi.GitLabCiVisitor;

import org.jetbrains.annotations.NotNull;

public abstract class GitLabCiExpressionImpl extends ASTWrapperPsiElement implements GitLabCiExpression {
    public GitLabCiExpressionImpl(@NotNull ASTNode node) {
        super(node);
        // For a subclass, a null node meets this check before the subclass's own.
        if (node == null) {
            $$$reportNull$$$0(0);
        }

    }

    public void accept(@NotNull GitLabCiVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(1);
        }

        visitor.visitExpression(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(2);
        }

        // The cast succeeds because of the instanceof test; other visitors use
        // ASTWrapperPsiElement's accept.
        if (visitor instanceof GitLabCiVisitor) {
            this.accept((GitLabCiVisitor) visitor);
        } else {
            super.accept(visitor);
        }

    }

    // Throws for a null argument passed to a @NotNull parameter.
    private static void $$$reportNull$$$0(int index) {
        // Index 0 gives 'node' and <init>; indexes 1 and 2 give 'visitor' and accept.
        Object[] args = new Object[3];
        switch (index) {
            case 1:
            case 2:
                args[0] = "visitor";
                break;
            default:
                args[0] = "node";
        }

        args[1] = "com/intellij/vcs/gitlab/ultimate/features/expressionLang/impl/GitLabCiExpressionImpl";
        switch (index) {
            case 1:
            case 2:
                args[2] = "accept";
                break;
            default:
                args[2] = "<init>";
        }

        String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", args);
        throw new IllegalArgumentException(message);
    }
}
