/*
 * Wraps the syntax-tree node of a comparison between CI expressions. It reports the node through
 * visitCompareExpression and exposes the compared expressions as a list taken from its direct
 * children. Any child that is not a GitLabCiExpression, such as a token, is left out of that list.
 * Visitors of other types fall back to the inherited accept, and violated null contracts throw via
 * $$$reportNull$$$0.
 */
package com.intellij.vcs.gitlab.ultimate.features.expressionLang.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.psi.GitLabCiCompareExpression;
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.psi.GitLabCiExpression;
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.psi.GitLabCiVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GitLabCiCompareExpressionImpl extends GitLabCiExpressionImpl implements GitLabCiCompareExpression {
    public GitLabCiCompareExpressionImpl(@NotNull ASTNode node) {
        super(node);
        if (node == null) {
            $$$reportNull$$$0(0);
        }

    }

    public void accept(@NotNull GitLabCiVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(1);
        }

        // Routes to the comparison handler, so visitors can treat comparisons apart from the
        // logical AND and OR nodes.
        visitor.visitCompareExpression(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(2);
        }

        // A GitLabCiVisitor passed as a plain PsiElementVisitor still reaches
        // visitCompareExpression through this cast.
        if (visitor instanceof GitLabCiVisitor) {
            this.accept((GitLabCiVisitor) visitor);
        } else {
            super.accept(visitor);
        }

    }

    @NotNull
    public List<GitLabCiExpression> getExpressionList() {
        // For $VAR == "x" the list holds the two operand nodes, left before right. Its size is not
        // checked here, so callers must not assume exactly two entries.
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

        // Two slots for the return-value message (index 3), three for the parameter messages.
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
                args[0] = "com/intellij/vcs/gitlab/ultimate/features/expressionLang/impl/GitLabCiCompareExpressionImpl";
                break;
            default:
                args[0] = "node";
        }

        switch (index) {
            case 3:
                args[1] = "getExpressionList";
                break;
            default:
                args[1] = "com/intellij/vcs/gitlab/ultimate/features/expressionLang/impl/GitLabCiCompareExpressionImpl";
        }

        // Index 3 has no third slot, so its case only breaks.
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

        // Index 0 yields "Argument for @NotNull parameter 'node' of
        // .../GitLabCiCompareExpressionImpl.<init> must not be null".
        String message = String.format(format, args);
        switch (index) {
            case 3:
                throw new IllegalStateException(message);
            default:
                throw new IllegalArgumentException(message);
        }
    }
}
