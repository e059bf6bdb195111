/*
 * Wraps the syntax-tree node of an OR between CI expressions and reports it to GitLabCiVisitor
 * through visitBinaryOrExpression. The operands are read from the node's direct children on each
 * call to getExpressionList, since the class keeps no fields of its own. A visitor that is not a
 * GitLabCiVisitor is handled by the inherited accept. Null inputs or a null child list raise
 * exceptions built by $$$reportNull$$$0.
 */
package com.intellij.vcs.gitlab.ultimate.features.expressionLang.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.psi.GitLabCiBinaryOrExpression;
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.psi.GitLabCiExpression;
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.psi.GitLabCiVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GitLabCiBinaryOrExpressionImpl extends GitLabCiExpressionImpl implements GitLabCiBinaryOrExpression {
    public GitLabCiBinaryOrExpressionImpl(@NotNull ASTNode node) {
        super(node);
        // Index 0 selects the 'node' parameter and <init> in the error message.
        if (node == null) {
            $$$reportNull$$$0(0);
        }

    }

    public void accept(@NotNull GitLabCiVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(1);
        }

        // The OR-specific handler is picked here rather than in the visitor, which is what lets
        // one visitor tell OR nodes from AND nodes.
        visitor.visitBinaryOrExpression(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(2);
        }

        // Language visitors reach the typed overload above. Platform visitors use
        // ASTWrapperPsiElement's accept instead.
        if (visitor instanceof GitLabCiVisitor) {
            this.accept((GitLabCiVisitor) visitor);
        } else {
            super.accept(visitor);
        }

    }

    @NotNull
    public List<GitLabCiExpression> getExpressionList() {
        // For a || b || c the list holds whatever expression nodes sit directly under this node,
        // in source order. That is three if they sit flat, or two if one operand is itself an OR
        // node.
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

        byte size = 3;
        switch (index) {
            case 3:
                size = 2;
                break;
            default:
        }

        // Slot 0 is the parameter name, or the class for index 3. Slot 1 is the class, or the
        // method for index 3. Slot 2 is the method and is not used for index 3.
        Object[] args = new Object[size];
        switch (index) {
            case 1:
            case 2:
                args[0] = "visitor";
                break;
            case 3:
                args[0] = "com/intellij/vcs/gitlab/ultimate/features/expressionLang/impl/GitLabCiBinaryOrExpressionImpl";
                break;
            default:
                args[0] = "node";
        }

        switch (index) {
            case 3:
                args[1] = "getExpressionList";
                break;
            default:
                args[1] = "com/intellij/vcs/gitlab/ultimate/features/expressionLang/impl/GitLabCiBinaryOrExpressionImpl";
        }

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
        // A null argument is the caller's fault and gives IllegalArgumentException. A null result
        // gives IllegalStateException.
        switch (index) {
            case 3:
                throw new IllegalStateException(message);
            default:
                throw new IllegalArgumentException(message);
        }
    }
}
