/*
 * Wraps the syntax-tree node of an AND between CI expressions. It sends language visitors to
 * visitBinaryAndExpression and hands out its operand expressions, gathered from its direct
 * children. A plain PsiElementVisitor gets the typed visit only when it is also a GitLabCiVisitor;
 * any other visitor falls through to the inherited accept. Null arguments and a null child list
 * become exceptions built by $$$reportNull$$$0.
 */
package com.intellij.vcs.gitlab.ultimate.features.expressionLang.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.psi.GitLabCiBinaryAndExpression;
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.psi.GitLabCiExpression;
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.psi.GitLabCiVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GitLabCiBinaryAndExpressionImpl extends GitLabCiExpressionImpl implements GitLabCiBinaryAndExpression {
    public GitLabCiBinaryAndExpressionImpl(@NotNull ASTNode node) {
        super(node);
        // Runs after super(node), where GitLabCiExpressionImpl has already applied the same check
        // under its own class name.
        if (node == null) {
            $$$reportNull$$$0(0);
        }

    }

    public void accept(@NotNull GitLabCiVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(1);
        }

        // Double dispatch: the node names its own kind, so a visitor needs no instanceof tests on
        // element classes to find AND nodes.
        visitor.visitBinaryAndExpression(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(2);
        }

        // The instanceof test makes the cast succeed. Other visitors go through
        // ASTWrapperPsiElement's accept.
        if (visitor instanceof GitLabCiVisitor) {
            this.accept((GitLabCiVisitor) visitor);
        } else {
            super.accept(visitor);
        }

    }

    @NotNull
    public List<GitLabCiExpression> getExpressionList() {
        // Only direct children count, in source order, and tokens are skipped. For a && b this
        // gives [a, b]. An operand that is itself an AND stays one element rather than being
        // flattened.
        List<GitLabCiExpression> children = PsiTreeUtil.getChildrenOfTypeAsList(this, GitLabCiExpression.class);
        if (children == null) {
            $$$reportNull$$$0(3);
        }

        return children;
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

        // Index 3 fills two placeholders, so its array gets two slots. Every other index fills
        // three.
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
                args[0] = "com/intellij/vcs/gitlab/ultimate/features/expressionLang/impl/GitLabCiBinaryAndExpressionImpl";
                break;
            default:
                args[0] = "node";
        }

        switch (index) {
            case 3:
                args[1] = "getExpressionList";
                break;
            default:
                args[1] = "com/intellij/vcs/gitlab/ultimate/features/expressionLang/impl/GitLabCiBinaryAndExpressionImpl";
        }

        // Index 3 must leave args[2] alone, since its array has only two slots.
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

        // Index 3 yields "@NotNull method .../GitLabCiBinaryAndExpressionImpl.getExpressionList
        // must not return null".
        String message = String.format(format, args);
        switch (index) {
            case 3:
                throw new IllegalStateException(message);
            default:
                throw new IllegalArgumentException(message);
        }
    }
}
